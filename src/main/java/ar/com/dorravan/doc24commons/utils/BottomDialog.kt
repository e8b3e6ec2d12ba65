/*
 * Shows a PSBindableView in a dialog anchored to the bottom of the screen. The constructor
 * initialises the content, adds its view to the inflated layout, and makes the window full-width,
 * wrap-height, transparent and animated. The other methods change only the close button's
 * visibility and its click action.
 */
package ar.com.dorravan.doc24commons.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.DialogBottomSheetBinding
import ar.com.dorravan.doc24commons.elements.PSBindableView

class BottomDialog(
    context: Activity,
    val content: PSBindableView,
) : Dialog(context) {

    private val binding: DialogBottomSheetBinding =
        DialogBottomSheetBinding.inflate(context.layoutInflater)

    init {
        content.init()

        binding.contentLayout.addView(content.view())
        binding.bttClose.setOnClickListener {
            dismiss()
        }

        // Window features have to be requested before setContentView, because Android throws if
        // they are requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            attributes?.windowAnimations =
                R.style.Animation_Design_BottomSheetDialog
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        // A non-cancelable dialog hides the close button with INVISIBLE, so the button still keeps
        // its space in the layout.
        binding.bttClose.visibility = if (!flag) View.INVISIBLE else View.VISIBLE
    }

    /**
     * This replaces the default dismiss() handler, so the button no longer closes the dialog
     * unless the listener dismisses it. It also forces the button to be visible.
     */
    fun setBttCloseListener(listener: () -> Unit) {
        binding.bttClose.visibility = View.VISIBLE
        binding.bttClose.setOnClickListener {
            listener.invoke()
        }
    }

    fun hideCancelButton(hidden: Boolean) {
        binding.bttClose.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

}
