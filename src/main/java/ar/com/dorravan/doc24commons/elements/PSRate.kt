/*
 * Shows a row of five icon-font stars, painted by the rate setter. The setter clamps its value to
 * 0..5, resets every star, and then draws whole stars plus a half star for an exact .5 remainder.
 * When play is set, tapping a star sets the rate to that star's position. The callback runs on
 * every tap either way.
 */
package ar.com.dorravan.doc24commons.elements

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ar.com.dorravan.doc24commons.R
import com.joanzapata.iconify.widget.IconTextView

class PSRate constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val stars = arrayOfNulls<IconTextView>(5)
    private var callback: () -> Unit = {}
    private var selectable = false

    var rate: Double = 0.0
        set(value) {
            // The value is clamped: 7.2 becomes 5.0, and -1 becomes 0.0.
            var rate = if (value < 0) 0.0 else value
            rate = if (rate > 5) 5.0 else rate
            clear()
            field = rate
            // A starColor of 0 means no color was set, so the resource default is used instead.
            val rateColor: Int = if (starColor == 0) ContextCompat.getColor(context, R.color.starRateColor) else starColor
            var i = 0
            // For a rate of 3.5, stars 0 to 2 are full and i stops at 3, which then gets the half
            // star. A rate of 3.7 shows three stars with no half. A rate of 5.0 leaves no
            // remainder, so index 5 is never touched.
            while (i < rate.toInt()) {
                stars[i]?.text = "{fa-star}"
                stars[i]?.setTextColor(rateColor)
                i++
            }
            // A remaining half point is shown as a half star
            if (rate % 1 == 0.5) {
                stars[i]?.text = "{fa-star-half-full}"
                stars[i]?.setTextColor(rateColor)
            }
        }

    private var starColor = 0

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.element_psrate, this, true)

        stars[0] = findViewById<IconTextView>(R.id.star1).apply { setOnClickListener(OnStarRate()) }
        stars[1] = findViewById<IconTextView>(R.id.star2).apply { setOnClickListener(OnStarRate()) }
        stars[2] = findViewById<IconTextView>(R.id.star3).apply { setOnClickListener(OnStarRate()) }
        stars[3] = findViewById<IconTextView>(R.id.star4).apply { setOnClickListener(OnStarRate()) }
        stars[4] = findViewById<IconTextView>(R.id.star5).apply { setOnClickListener(OnStarRate()) }

        val t = context.obtainStyledAttributes(attrs, R.styleable.PSRate)

        // This is read before clear() because clear() uses it to choose the outline or the full
        // glyph.
        selectable = t.getBoolean(R.styleable.PSRate_play, false)
        clear()
        // The star color is read first, since the rate setter paints the stars with it.
        starColor = t.getColor(R.styleable.PSRate_starColor, 0)
        rate = t.getFloat(R.styleable.PSRate_rate, 0f).toDouble()
        t.getString(R.styleable.PSRate_size)?.apply {
            // The size attribute is compared case-insensitively; any other value keeps the
            // layout's text size.
            if (this.equals(LARGE, true)) {
                stars[0]?.textSize = 46F
                stars[1]?.textSize = 46F
                stars[2]?.textSize = 46F
                stars[3]?.textSize = 46F
                stars[4]?.textSize = 46F
            }
        }

        t.recycle()
    }

    private inner class OnStarRate : View.OnClickListener {
        override fun onClick(v: View) {
            var i = 0
            // The loop finds the tapped star by identity, so i ends as its zero-based position.
            while (i < 5 && v !== stars[i]) i++
            if (selectable) rate = (i + 1).toDouble()
            // The callback fires even when the row is not selectable, and in that case the rate
            // does not change.
            callback.invoke()
        }
    }

    fun setOnStarRateCallback(onStarRate: () -> Unit) {
        callback = onStarRate
    }

    /**
     * Every star is reset to R.color.transparent. Selectable rows use the outline glyph and others
     * the full glyph, and the rate setter recolors the stars it fills.
     */
    private fun clear() {
        val color = ContextCompat.getColor(context, R.color.transparent)
        for (i in 0..4) {
            stars[i]?.apply {
                text = if (selectable) "{fa-star-o}" else "{fa-star}"
                setTextColor(color)
            }
        }
    }

    companion object {
        private const val LARGE = "LARGE"
    }
}
