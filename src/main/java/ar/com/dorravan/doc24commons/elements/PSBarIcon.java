package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * Iconify icon for list rows and bars. The glyph comes from the layout's android:text (Iconify
 * markup such as "{fa-download}"); beCamera switches it to a camera for image attachments.
 */
public class PSBarIcon extends IconTextView {

    private static final String CAMERA = "{fa-camera}";

    public PSBarIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void beCamera() {
        setText(CAMERA);
    }
}
