/*
 * A plain View with no content of its own that only switches its background between the active and
 * inactive tab-indicator drawables.
 */
package ar.com.dorravan.doc24commons.views

import android.content.Context
import android.view.View
import ar.com.dorravan.doc24commons.R

class DotView(context: Context) : View(context) {

    fun setActive(active: Boolean) {
        if (active) {
            setBackgroundResource(R.drawable.active_tab_indicator)
        } else {
            setBackgroundResource(R.drawable.inactive_tab_indicator)
        }
    }
}
