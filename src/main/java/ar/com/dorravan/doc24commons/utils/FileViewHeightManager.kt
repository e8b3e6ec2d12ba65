/*
 * Sizes a bottom sheet that lists files, using heights measured once on screen. The pre-draw
 * listener that getDynamicBaseHeight registers records the sheet's height and its
 * files_recycler_view height into object fields. The other two public methods add one _68dp step
 * per item to those bases, capped at MAX_ITEMS. Both bases stay 0 until that listener has run, so
 * getDynamicBaseHeight must reach a laid-out sheet before the item-based heights mean anything.
 */
package ar.com.dorravan.doc24commons.utils

import android.content.res.Resources
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.adapters.FileAdapter

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.math.min

object FileViewHeightManager {
    /**
     * These bases are written only by the pre-draw listener and shared by every caller of this
     * singleton.
     */
    private var baseHeight = 0
    private var recyclerViewBaseHeight = 0
    private const val MAX_ITEMS = 2
    private var baseHeightObtained = false

    fun updatePeekHeight(
        fileAdapter: FileAdapter,
        behavior: BottomSheetBehavior<View>?,
        resources: Resources) {
        val peekHeight = calculatePeekHeight(fileAdapter.itemCount, resources)
        behavior?.peekHeight = peekHeight
    }

    fun adjustRecyclerViewHeightBasedOnItems(itemCount: Int, recyclerView: RecyclerView, resources: Resources) {
        // With d pixels for _68dp, 1 item adds d, while 2 or 5 items both add 2d.
        val maxHeight = resources.getDimensionPixelSize(R.dimen._68dp) * min(itemCount, MAX_ITEMS)
        val totalHeight = (recyclerViewBaseHeight + maxHeight)

        recyclerView.layoutParams.height = totalHeight
        recyclerView.requestLayout()
    }

    fun getDynamicBaseHeight(view: View, behavior: BottomSheetBehavior<View>): Int {
         // Measures the base heights once, on the first pre-draw pass, then expands the sheet
         view.viewTreeObserver.addOnPreDrawListener(
             object : ViewTreeObserver.OnPreDrawListener {
                 override fun onPreDraw(): Boolean {
                     // The listener removes itself first, so each registration measures on one
                     // pre-draw only.
                     view.viewTreeObserver.removeOnPreDrawListener(this)
                     // It measures again if baseHeight is still 0 or less, even when the flag is
                     // already set.
                     if (!baseHeightObtained || baseHeight <= 0) {
                         baseHeight = view.height

                         val recyclerView = view.findViewById<RecyclerView>(R.id.files_recycler_view)
                         recyclerViewBaseHeight = recyclerView!!.height

                         baseHeightObtained = true
                         behavior.state = BottomSheetBehavior.STATE_EXPANDED
                     }

                     return true
                 }
             }
         )
        return 0
    }

    private fun calculatePeekHeight(itemCount: Int, resources: Resources): Int {
        val maxHeight = resources.getDimensionPixelSize(R.dimen._68dp) * min(itemCount, MAX_ITEMS)
        return (baseHeight + maxHeight)
    }
}
