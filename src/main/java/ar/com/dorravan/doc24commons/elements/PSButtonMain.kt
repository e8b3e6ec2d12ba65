/*
 * Builds a button as a compound layout whose background, text and icon colors all come from one
 * color passed to setStyle. Two flags set that color: filled switches between a solid and an
 * outlined look, and active chooses between the enabled and disabled colors. Loading shows a
 * progress view and uses the loading color. The constructor applies overrides in order: app custom
 * colors first, then XML attributes, then an initial setActive call that paints the button.
 */
package ar.com.dorravan.doc24commons.elements

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.ElementPsbuttonMainBinding
import ar.com.dorravan.doc24commons.utils.AppColors
import ar.com.dorravan.doc24commons.utils.Utils

class PSButtonMain constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var drawableTint: Int? = null

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val binding: ElementPsbuttonMainBinding =
        ElementPsbuttonMainBinding.inflate(inflater, this, true)

    private var filled = true
    private var active = true
    /**
     * Both sizes come from Utils.getDpFromValue, and an XML radius attribute replaces the radius
     * exactly as written.
     */
    private var radius = Utils.getDpFromValue(16)
    private var stroke = Utils.getDpFromValue(2).toInt()

    /**
     * These are defaults: custom app colors or an XML backgroundTint may replace them during init.
     */
    private var COLOR_ENABLED = ContextCompat.getColor(context, R.color.colorPrimaryDark)
    private var COLOR_DISABLED = ContextCompat.getColor(context, R.color.colorLineBtnCanceled)
    private var COLOR_LOADING = ContextCompat.getColor(context, R.color.colorSecondaryDark)

    init {
        if (AppColors.isCustomColors) {
            COLOR_ENABLED = AppColors.getPrimaryColor(context)
            COLOR_LOADING = AppColors.getDarkBlueColor(context)
        }

        context.obtainStyledAttributes(attrs, R.styleable.PSButtonMain).apply {
            // A tint of 0 means the attribute is absent and leaves the enabled color alone. This
            // runs before setActive so that an XML tint reaches the first paint.
            setBackgroundTint(getColor(R.styleable.PSButtonMain_android_backgroundTint, 0))
            getString(R.styleable.PSButtonMain_android_text)?.let { setText(it) }
            filled = getBoolean(R.styleable.PSButtonMain_filled, true)
            active = getBoolean(R.styleable.PSButtonMain_active, true)
            radius = getFloat(R.styleable.PSButtonMain_radius, radius)
            setStartDrawable(getDrawable(R.styleable.PSButtonMain_drawableStart))
            setStartDrawableColor(getColor(R.styleable.PSButtonMain_drawableStartTint, 0))

            // This is the first call to setStyle, so without it the button would have no
            // background shape.
            setActive(active)
            recycle()
        }
    }

    fun setText(@StringRes res: Int) {
        binding.tvTitle.setText(res)
    }

    fun setText(text: String) {
        binding.tvTitle.text = text
    }

    fun setActive(isActive: Boolean? = null) {
        setActive(isActive, COLOR_DISABLED)
    }

    fun setActive(isActive: Boolean? = null, colorDisabled: Int) {
        // A null argument keeps the current state and only repaints. setLoading(false) relies on
        // this to restore the look.
        isActive?.let { active = it }
        binding.layout2.isClickable = !active

        if (active) setStyle(COLOR_ENABLED) else setStyle(colorDisabled)
    }

    fun setLoading(isLoading: Boolean) {
        setLoading(isLoading, COLOR_LOADING)
    }

    fun setLoading(isLoading: Boolean, colorLoading: Int) {
        if (isLoading) {
            binding.loading.visibility = VISIBLE
            binding.layout2.isClickable = active
            setStyle(colorLoading)
        } else {
            // A button inside a dialog or a themed view has a wrapper for its context, not the
            // activity: the main looper then brings the change to the UI thread.
            val hideLoading = Runnable {
                binding.loading.visibility = GONE
                // setActive() without arguments repaints with COLOR_DISABLED, even when the button
                // was made inactive with a custom disabled color.
                setActive()
            }
            if (context is Activity) (context as Activity).runOnUiThread(hideLoading)
            else Handler(Looper.getMainLooper()).post(hideLoading)
        }
    }

    private fun setStartDrawable(icon: Drawable?) {
        icon?.let {
            binding.ivIcon.setImageDrawable(it)
            binding.ivIcon.visibility = VISIBLE
        } ?: run {
            binding.ivIcon.visibility = GONE
        }
    }

    private fun setStartDrawableColor(color: Int) {
        // Zero means no tint was given, which leaves drawableTint null so that setStyle tints the
        // icon like the text.
        if (color != 0) drawableTint = color
    }

    private fun setBackgroundTint(color: Int) {
        if (color != 0) COLOR_ENABLED = color
    }

    fun setLoadingGone() {
        binding.loading.visibility = GONE
    }

    fun setBackgroundTintDynamically(color: Int) {
        // This changes only the colors, and the next setActive or setLoading call paints over
        // them.
        setStyle(color)
    }

    private fun setStyle(colorPrimary: Int) {
        // If filled with red, the shape is red and the text is white; if filled with white, the
        // text takes colorPrimaryDark; if outlined with red, the shape is white and the text is
        // red.
        val tintPrimary = if (filled) colorPrimary else Color.WHITE
        val colorSecondary = ContextCompat.getColor(context, R.color.colorPrimaryDark)
        val tintSecondary = if (filled) {
            if (colorPrimary == Color.WHITE) colorSecondary else Color.WHITE
        } else colorPrimary

        // This local shadows the field. An explicit icon tint wins over the text color.
        val drawableTint = drawableTint ?: tintSecondary

        binding.tvTitle.setTextColor(tintSecondary)
        binding.ivIcon.setColorFilter(drawableTint, PorterDuff.Mode.SRC_IN)

        val shape = GradientDrawable().apply {
            setColor(tintPrimary)
            cornerRadius = radius
            // The border always uses colorPrimary, which is what draws the outline of an unfilled
            // button.
            setStroke(stroke, colorPrimary)
        }
        binding.layout2.background = shape
    }

    fun setTextColor(color: Int) {
        binding.tvTitle.setTextColor(color)
    }
}
