/*
 * Compound button that inflates its own layout into this LinearLayout and styles it from XML
 * attributes: optional title text and a background drawable with fixed padding. setProgress
 * switches a trailing icon between a spinning progress glyph and a chevron. setBackground and
 * setBackgroundTint restyle the inner layout at runtime.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.dorravan.doc24commons.R;

import com.joanzapata.iconify.widget.IconTextView;

public class PSButton extends LinearLayout {

    private TextView titleTextView;
    private View layoutView;
    private IconTextView iconView;

    public PSButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        //inflate Layout from XML
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot true makes this view the parent, so the findViewById calls below search the
        // inflated children.
        inflater.inflate(R.layout.element_psbutton, this, true);

        //Get References
        titleTextView = findViewById(R.id.psButtonTitle);
        layoutView = findViewById(R.id.psButtonView);

        //Update based on any custom attributes
        TypedArray attributesArray = context.obtainStyledAttributes(attrs,
                R.styleable.PSButton);

        String title = attributesArray.getString(R.styleable.PSButton_text);
        if (title != null) setText(title);
        // Without a backColor attribute the rounded drawable is used. Padding is reapplied after
        // it because setting a background resource can replace padding with the drawable's own.
        layoutView.setBackgroundResource(attributesArray.getResourceId(R.styleable.PSButton_backColor, R.drawable.background_button_rounded));
        // These values are raw pixels, not density-independent units.
        layoutView.setPadding(16,16,16,16);
        iconView = findViewById(R.id.iconView);
        attributesArray.recycle();
    }

    public void setText(int res) {
        titleTextView.setText(res);
    }


    public void setText(String s) {
        titleTextView.setText(s);
    }

    public PSButton setBackground(int resourceId){
        layoutView.setBackgroundResource(resourceId);
        layoutView.setPadding(16,16,16,16);
        return this;
    }

    public void setBackgroundTint(int color){
        // SRC_IN keeps the drawable's shape and alpha and replaces its colors with the given
        // color.
        layoutView.setBackgroundTintList(ColorStateList.valueOf(color));
        layoutView.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
    }


    public PSButton setProgress(boolean isVisible){
        // Iconify renders the braced token as an icon glyph, and the spin modifier animates the
        // notch to show loading.
        String icon = isVisible ? "{fa-circle-o-notch spin}" : "{fa-chevron-right}";

        iconView.setText(icon);

        return this;
    }
}
