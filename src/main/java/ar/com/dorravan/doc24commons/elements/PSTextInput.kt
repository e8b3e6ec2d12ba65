/*
 * A form text field built from an inflated layout holding a label, an editable content box, helper
 * and error lines, and a trailing slot that shows a loader, an icon or underlined text. Its
 * initial setup comes from XML attributes, and it draws a rounded outline whose colour shows the
 * field's state. validateSetColor picks that colour from the caller's validation lambda and the
 * current text. It runs when the field loses focus and whenever dash is assigned. Calling
 * setOnClickTrailingListener with applyToField replaces the constructor's focus listener, so from
 * then on ignoreTextFocus has no effect.
 */
package ar.com.dorravan.doc24commons.elements

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.ElementPstextinputBinding
import ar.com.dorravan.doc24commons.utils.AppColors

class PSTextInput : LinearLayout {

    private val binding: ElementPstextinputBinding
    private val inflater: LayoutInflater
    private val COLOR_COMPLETE = R.color.colorText
    private val COLOR_INCOMPLETE = R.color.not_that_light_gray
    private val COLOR_ERROR = R.color.red_apple
    private val RADIUS = 40f
    private val STROKE = 4
    var dash = false
        set(value) {
            // Assigning dash redraws the outline through validateSetColor, which also reruns
            // validation and refreshes the helper and error lines.
            field = value
            validateSetColor()
        }
    /**
     * Holds the last value passed to setText, null included; getText reads the EditText instead of
     * this field.
     */
    private var text: String? = null
    private var ignoreTextFocus = false

    // Returns an error message, or null when the content is valid.
    var validation: () -> String? = { null }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding must exist before the setters below, because each one writes into its views.
        binding = ElementPstextinputBinding.inflate(inflater, this, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.PSTextInput)

        setText(a.getString(R.styleable.PSTextInput_android_text))
        setLabel(a.getString(R.styleable.PSTextInput_label))
        setHelper(a.getString(R.styleable.PSTextInput_helper))
        // With no maxLength attribute, input is capped at 160 characters.
        setMaxLenght(a.getInt(R.styleable.PSTextInput_android_maxLength, 160))
        setTrailing(a.getString(R.styleable.PSTextInput_trailingText))
        setHint(a.getString(R.styleable.PSTextInput_android_hint))
        // This runs after the trailing text, so when both attributes are given the icon wins,
        // because it hides the text view. A null icon only hides the icon view.
        setTrailing(a.getDrawable(R.styleable.PSTextInput_trailingIcon))
        setInput(a.getInt(R.styleable.PSTextInput_android_inputType, InputType.TYPE_CLASS_TEXT))
        dash = a.getBoolean(R.styleable.PSTextInput_dash, false)
        setFocusableInput(a.getBoolean(R.styleable.PSTextInput_android_focusable, true))

        a.recycle()

        // This overrides whatever colour the dash assignment on the line above chose, so the field
        // starts with the incomplete outline even when it already has text.
        setBackground(COLOR_INCOMPLETE)
        binding.etContent.setOnFocusChangeListener { view, hasFocus ->
            if (ignoreTextFocus) return@setOnFocusChangeListener
            if (hasFocus) {
                setBackground(COLOR_COMPLETE)
            } else {
                validateSetColor()
            }
        }

        // Tapping the container focuses the EditText and asks for the soft keyboard.
        binding.clField.setOnClickListener {
            binding.etContent.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etContent, InputMethodManager.SHOW_IMPLICIT)
        }

        // If we have custom colors, tint the trailing icon with the primary color.
        if (AppColors.isCustomColors) {
            binding.ivTrailingIcon.apply {
                imageTintList = ColorStateList.valueOf(AppColors.getPrimaryColor(context))
                imageTintMode = PorterDuff.Mode.SRC_IN
            }
        }
    }

    fun setText(text: String?) {
        // A null value leaves the EditText's content unchanged.
        text?.let {
            binding.etContent.setText(it)
        }
        this@PSTextInput.text = text
    }

    fun getText() = binding.etContent.text.toString()

    /**
     * Any non-null message counts as invalid, even a blank one. validateSetColor, by contrast,
     * treats a blank message as no error.
     */
    fun isValid() = validation() == null

    fun validateSetColor() {
        // Priority is error, then non-blank text, then empty. For example, a validation result of
        // "Required" shows red even when text is present.
        if (!validation().isNullOrBlank()) {
            setBackground(COLOR_ERROR)
        } else if (getText().isNotBlank()) {
            setBackground(COLOR_COMPLETE)
        } else {
            setBackground(COLOR_INCOMPLETE)
        }
        // Reapplying the helper text shows the helper and hides the error; setError then reverses
        // that when its message is non-null. With null, the helper stays visible. With "", both
        // the error and the helper end up hidden.
        setHelper(binding.tvHelper.text.toString())
        setError(validation())
    }

    fun addTextChangedLister(watcher: TextWatcher) {
        binding.etContent.addTextChangedListener(watcher)
    }

    fun setMaxLenght(maxLength: Int) {
        // Replaces every existing filter with a single length filter.
        binding.etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun setInput(inputType: Int) {
        binding.etContent.inputType = inputType
        // An input type of none makes the field read-only
        if (inputType == InputType.TYPE_NULL) {
            binding.etContent.keyListener = null
            binding.etContent.setOnTouchListener(null)
            binding.etContent.showSoftInputOnFocus = false
        }
    }

    /**
     * Each of the display methods leaves at most one of loader, icon and text visible.
     */
    fun displayLoading() {
        binding.pbTrailingLoader.visibility = View.VISIBLE
        binding.ivTrailingIcon.visibility = View.GONE
        binding.tvTrailingText.visibility = View.GONE
    }

    fun displayTrailingText() {
        binding.pbTrailingLoader.visibility = View.GONE
        binding.ivTrailingIcon.visibility = View.GONE
        binding.tvTrailingText.visibility = View.VISIBLE
    }

    fun displayTrailingIcon() {
        binding.pbTrailingLoader.visibility = View.GONE
        binding.ivTrailingIcon.visibility = View.VISIBLE
        binding.tvTrailingText.visibility = View.GONE
    }

    fun hideTrailing() {
        binding.pbTrailingLoader.visibility = View.GONE
        binding.ivTrailingIcon.visibility = View.GONE
        binding.tvTrailingText.visibility = View.GONE
    }

    fun setLabel(text: String?) {
        setOrHide(binding.tvLabel, text)
    }

    fun setHint(text: String?) {
        text?.let {
            binding.etContent.hint = it
        }
    }

    fun setTrailing(text: String?) {
        // setOrHide shows the plain text first, and the next lines replace it with a copy
        // underlined over its full length. Null or blank text hides only the text view.
        setOrHide(binding.tvTrailingText, text)
        if (!text.isNullOrBlank()) {
            val string = SpannableString(text)
            string.setSpan(UnderlineSpan(), 0, text.length, 0)
            binding.tvTrailingText.text = string
            binding.pbTrailingLoader.visibility = View.GONE
            binding.ivTrailingIcon.visibility = View.GONE
        }
    }

    fun setTrailing(icon: Drawable?) {
        icon?.let {
            binding.ivTrailingIcon.setImageDrawable(it)
            binding.ivTrailingIcon.visibility = View.VISIBLE
            binding.tvTrailingText.visibility = View.GONE
            binding.pbTrailingLoader.visibility = View.GONE
        } ?: run {
            binding.ivTrailingIcon.visibility = View.GONE
        }
    }

    fun setHelper(text: String?) {
        setOrHide(binding.tvHelper, text)
        binding.tvError.visibility = View.GONE
    }

    fun setError(text: String?) {
        setOrHide(binding.tvError, text)
        if (text != null) {
            binding.tvHelper.visibility = View.GONE
        }
    }

    fun setBackground(colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        // Builds a fresh drawable on every call. The stroke is 4 px wide and the corner radius is
        // 40 px; dashed mode draws 8 px dashes with 8 px gaps.
        val drawable = GradientDrawable()
        drawable.cornerRadius = RADIUS
        if (dash) {
            drawable.setStroke(STROKE, color, 8f, 8f)
        } else {
            drawable.setStroke(STROKE, color)
        }
        binding.clField.background = drawable
    }

    // When applyToField is set, tapping or focusing the field also triggers onClick.
    fun setOnClickTrailingListener(applyToField: Boolean = false, onClick: () -> Unit) {
        val listener = View.OnClickListener {
            onClick()
            binding.etContent.requestFocus()
        }
        binding.ivTrailingIcon.setOnClickListener(listener)
        binding.tvTrailingText.setOnClickListener(listener)
        if (applyToField) {
            binding.etContent.setOnClickListener {
                onClick()
            }
            binding.clField.setOnClickListener(listener)
            // This focus listener does not check ignoreTextFocus, and it runs onClick each time
            // the field gains focus.
            binding.etContent.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    setBackground(COLOR_COMPLETE)
                    onClick()
                } else {
                    validateSetColor()
                }
            }
        }
    }

    fun setIgnoreTextFocus(value: Boolean) {
        ignoreTextFocus = value
    }

    private fun setOrHide(view: PSTextView, text: String?) {
        // Blank text counts as absent, so the view is hidden.
        if (!text.isNullOrBlank()) {
            view.text = text
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    fun setFocusableInput(focusable: Boolean) {
        // Both flags are set so that touch and non-touch focus behave the same.
        binding.etContent.isFocusable = focusable
        binding.etContent.isFocusableInTouchMode = focusable
    }
}
