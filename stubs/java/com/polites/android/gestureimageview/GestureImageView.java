/*
 * Stand-in for GestureImageView (com.polites.android), which no package registry here serves.
 * ImageFragment only finds it by id and loads a Picasso image into it, so a plain ImageView
 * subclass, inflatable from XML, is enough; pinch zoom and panning are not reproduced.
 */
package com.polites.android.gestureimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
