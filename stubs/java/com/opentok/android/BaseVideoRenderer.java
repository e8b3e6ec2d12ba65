/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

import android.view.View;

import java.nio.ByteBuffer;

/**
 * A renderer that a publisher or subscriber hands its video frames to.
 */
public abstract class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    /**
     * One video frame in I420: the Y plane (width x height), then the U and V planes
     * ((width + 1) / 2 x (height + 1) / 2 each), packed without padding.
     */
    public static class Frame {

        private final ByteBuffer buffer;
        private final int width;
        private final int height;
        private final boolean mirroredX;

        Frame(ByteBuffer buffer, int width, int height, boolean mirroredX) {
            this.buffer = buffer;
            this.width = width;
            this.height = height;
            this.mirroredX = mirroredX;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * True when the frame should be drawn flipped left to right, as the capturer asked.
         */
        public boolean isMirroredX() {
            return mirroredX;
        }

        /**
         * Gives the frame back once the renderer is done with it. Nothing is pooled here.
         */
        public void recycle() {
        }
    }

    public abstract void onFrame(Frame frame);

    public abstract void setStyle(String key, String value);

    public abstract void onVideoPropertiesChanged(boolean videoEnabled);

    public abstract View getView();

    public abstract void onPause();

    public abstract void onResume();
}
