/*
 * Text view that picks its typeface from bundled asset fonts at construction, based on an app-wide
 * brand setting and an optional font attribute. The string constants are the accepted attribute
 * values, matched without regard to case.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.services.Doc24Constants;

public class PSTextView extends AppCompatTextView {

    public static final String BOLD = "BOLD";
    public static final String BOOK = "BOOK";
    public static final String LIGHT = "LIGHT";
    public static final String REGULAR = "REGULAR";

    public static final String ITALIC = "ITALIC";
    public static final String BLACK = "BLACK";
    public static final String SEMI_BOLD = "SEMI_BOLD";
    public static final String EXTRA_BOLD = "EXTRA_BOLD";

    public PSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This face is the default for the brand checked below when the attribute is absent or not
        // recognized.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "GothamRoundedMedium_21022.ttf");
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PSTextView);
        String fontType = ta.getString(R.styleable.PSTextView_font);

        // Brand 93 uses the Gotham Rounded fonts
        if (CommonApp.BRAND == Doc24Constants.Brand.BRAND_OSDE_ON){

            // Under this brand only BOLD, BOOK and LIGHT change the face; every other value keeps
            // the default loaded above.
            if (fontType != null){

                if (fontType.equalsIgnoreCase(BOLD)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "GothamRoundedBold_21016.ttf");
                } else if (fontType.equalsIgnoreCase(BOOK)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "GothamRoundedBook_21018.ttf");
                } else if (fontType.equalsIgnoreCase(LIGHT)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "GothamRoundedLight_21020.ttf");
                }

            }

        }else {

            // NUNITO SANS
            tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-SemiBold.ttf");

            // For other brands a different family's default replaces the one loaded first. All
            // seven constants are honored here, and SEMI_BOLD reloads that same default file.
            if (fontType != null){
                if (fontType.equalsIgnoreCase(BOLD)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-Bold.ttf");
                } else if (fontType.equalsIgnoreCase(BOOK)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-Regular.ttf");
                } else if (fontType.equalsIgnoreCase(LIGHT)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-Light.ttf");
                }else if (fontType.equalsIgnoreCase(ITALIC)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-Italic.ttf");
                } else if (fontType.equalsIgnoreCase(BLACK)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-Black.ttf");
                } else if (fontType.equalsIgnoreCase(SEMI_BOLD)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-SemiBold.ttf");
                } else if (fontType.equalsIgnoreCase(EXTRA_BOLD)) {
                    tf = Typeface.createFromAsset(context.getAssets(), "NunitoSans-ExtraBold.ttf");
                }
            }

        }

        // A typeface is created from assets on every construction. The TypedArray is recycled only
        // after its last read.
        this.setTypeface(tf);
        ta.recycle();
    }
}
