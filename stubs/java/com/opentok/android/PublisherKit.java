/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * The local stream's source: its capturer, its renderer and what it sends.
 */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final BaseVideoCapturer capturer;
    private final BaseVideoRenderer renderer;
    private PublisherListener publisherListener;
    private boolean publishVideo = true;
    private boolean publishAudio = true;
    private Stream stream;

    PublisherKit(Context context, String name, BaseVideoCapturer capturer, BaseVideoRenderer renderer) {
        this.capturer = capturer;
        this.renderer = renderer;
        if (capturer != null) {
            capturer.setPublisherKit(this);
        }
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public void setStyle(String key, String value) {
        if (renderer != null) {
            renderer.setStyle(key, value);
        }
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    /**
     * The renderer's view, where the local video is drawn.
     */
    public View getView() {
        return renderer != null ? renderer.getView() : null;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    BaseVideoCapturer getCapturer() {
        return capturer;
    }

    /**
     * Called by the session on publish: the capturer starts and the frames it gives reach the
     * renderer.
     */
    void startCapturer() {
        if (capturer != null && !capturer.isCaptureStarted()) {
            capturer.init();
            capturer.startCapture();
        }
    }

    void renderFrame(BaseVideoRenderer.Frame frame) {
        if (renderer != null) {
            renderer.onFrame(frame);
        } else {
            frame.recycle();
        }
    }

    void streamCreated(Stream stream) {
        this.stream = stream;
        if (publisherListener != null) {
            publisherListener.onStreamCreated(this, stream);
        }
    }

    /**
     * Reports the loss of the published stream once; a publisher that never got a stream reports
     * nothing.
     */
    void streamDestroyed() {
        Stream lost = stream;
        stream = null;
        if (lost != null && publisherListener != null) {
            publisherListener.onStreamDestroyed(this, lost);
        }
    }

    void error(String message) {
        if (publisherListener != null) {
            publisherListener.onError(this, new OpentokError(message));
        }
    }
}
