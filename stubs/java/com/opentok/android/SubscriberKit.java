/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * Plays one stream of another client.
 */
public class SubscriberKit {

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    private final Stream stream;
    private final BaseVideoRenderer renderer;
    private VideoListener videoListener;
    private boolean subscribeToAudio = true;

    SubscriberKit(Context context, Stream stream, BaseVideoRenderer renderer) {
        this.stream = stream;
        this.renderer = renderer;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public void setStyle(String key, String value) {
        if (renderer != null) {
            renderer.setStyle(key, value);
        }
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * The renderer's view, where the stream's video is drawn.
     */
    public View getView() {
        return renderer != null ? renderer.getView() : null;
    }

    /**
     * Called by the session once the subscription is up: the first video of a stream with video
     * has arrived.
     */
    void videoDataReceived() {
        if (videoListener != null && stream.hasVideo()) {
            videoListener.onVideoDataReceived(this);
        }
    }
}
