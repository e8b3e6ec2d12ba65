package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.services.Doc24Constants;

import java.util.Locale;

/**
 * Edit text with the brand typeface from assets, chosen like PSTextView's: by CommonApp.BRAND and
 * the same font attribute (read through PSTextView's styleable, so both views take app:font).
 */
public class PSEditText extends AppCompatEditText {

    public PSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PSTextView);
        String fontType = ta.getString(R.styleable.PSTextView_font);
        ta.recycle();

        this.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFile(fontType)));
    }

    /**
     * Brand 93 uses Gotham Rounded (medium unless BOLD, BOOK or LIGHT); every other brand uses
     * Nunito Sans (semi-bold unless another known weight is named). Matching ignores case.
     */
    private static String fontFile(String fontType) {
        String type = fontType == null ? "" : fontType.toUpperCase(Locale.ROOT);
        if (CommonApp.BRAND == Doc24Constants.Brand.BRAND_OSDE_ON) {
            switch (type) {
                case PSTextView.BOLD: return "GothamRoundedBold_21016.ttf";
                case PSTextView.BOOK: return "GothamRoundedBook_21018.ttf";
                case PSTextView.LIGHT: return "GothamRoundedLight_21020.ttf";
                default: return "GothamRoundedMedium_21022.ttf";
            }
        }
        switch (type) {
            case PSTextView.BOLD: return "NunitoSans-Bold.ttf";
            case PSTextView.BOOK: return "NunitoSans-Regular.ttf";
            case PSTextView.LIGHT: return "NunitoSans-Light.ttf";
            case PSTextView.ITALIC: return "NunitoSans-Italic.ttf";
            case PSTextView.BLACK: return "NunitoSans-Black.ttf";
            case PSTextView.EXTRA_BOLD: return "NunitoSans-ExtraBold.ttf";
            default: return "NunitoSans-SemiBold.ttf";
        }
    }
}
