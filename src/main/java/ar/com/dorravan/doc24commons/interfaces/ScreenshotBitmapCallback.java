package ar.com.dorravan.doc24commons.interfaces;

import android.graphics.Bitmap;

/**
 * Receives a frame captured from the video renderer, on the UI thread.
 */
public interface ScreenshotBitmapCallback {
    void onScreenshot(Bitmap bitmap);
}
