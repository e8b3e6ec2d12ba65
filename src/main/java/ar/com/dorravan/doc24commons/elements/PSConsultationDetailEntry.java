/*
 * Inflates its two labels once in the constructor; afterwards callers set the title from a string
 * resource and the value's text and colour.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import ar.com.dorravan.doc24commons.R;

/**
 * One section of the consultation detail: a title label above a value label, inflated from
 * element_psconsultation_detail_entry into this vertical LinearLayout.
 */
public class PSConsultationDetailEntry extends LinearLayout {

    private final PSTextView titleView;
    private final PSTextView valueView;

    public PSConsultationDetailEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Attaching to this view puts the layout's labels inside it, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.element_psconsultation_detail_entry, this, true);
        titleView = findViewById(R.id.entryTitle);
        valueView = findViewById(R.id.entryValue);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Takes a resolved colour value, not a colour resource id.
     */
    public void setValueColor(@ColorInt int color) {
        valueView.setTextColor(color);
    }
}
