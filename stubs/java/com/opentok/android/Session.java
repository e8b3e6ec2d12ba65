/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android): the real SDK needs its native
 * libraries and the OpenTok cloud service, and neither can run here. Only the members the app
 * calls are written, with the same names and shapes, so that a call runs on a JVM/Robolectric.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A session with no service behind it. As with the SDK, every event is reported later on the main
 * looper, never inside the call that causes it:
 * - connect: onConnected, then the stream of the other party (the professional who placed the
 *   call is already publishing) arrives through onStreamReceived;
 * - publish: the capturer starts and onStreamCreated reports the new stream;
 * - subscribe: the subscriber reports its first video data;
 * - sendSignal: the signal comes back to every connection, the sender's included, so here to this
 *   session's own SignalListener;
 * - unpublish: onStreamDestroyed; disconnect: onStreamDestroyed for each stream still published,
 *   then onDisconnected.
 */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {

        private final Context context;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    private static int connectionCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String sessionId;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;
    private boolean connecting;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * This client's connection; null while not connected.
     */
    public Connection getConnection() {
        return connection;
    }

    public void connect(String token) {
        if (connection != null || connecting) {
            return;
        }
        connecting = true;
        handler.post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            connection = new Connection(nextConnectionId());
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
            handler.post(() -> {
                if (connection != null && sessionListener != null) {
                    sessionListener.onStreamReceived(this, new Stream(true));
                }
            });
        });
    }

    public void disconnect() {
        connecting = false;
        if (connection == null) {
            return;
        }
        final List<PublisherKit> lost = new ArrayList<>(publishers);
        publishers.clear();
        subscribers.clear();
        connection = null;
        handler.post(() -> {
            for (PublisherKit publisher : lost) {
                publisher.streamDestroyed();
            }
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    public void publish(PublisherKit publisher) {
        if (connection == null) {
            handler.post(() -> publisher.error("Session not connected"));
            return;
        }
        if (publishers.contains(publisher)) {
            return;
        }
        publishers.add(publisher);
        publisher.startCapturer();
        final boolean hasVideo = publisher.getPublishVideo();
        handler.post(() -> {
            if (publishers.contains(publisher)) {
                publisher.streamCreated(new Stream(hasVideo));
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        if (publishers.remove(publisher)) {
            handler.post(publisher::streamDestroyed);
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        if (connection == null || subscribers.contains(subscriber)) {
            return;
        }
        subscribers.add(subscriber);
        handler.post(() -> {
            if (subscribers.contains(subscriber)) {
                subscriber.videoDataReceived();
            }
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Signals sent while not connected are dropped.
     */
    public void sendSignal(String type, String data) {
        final Connection from = connection;
        if (from == null) {
            return;
        }
        handler.post(() -> {
            if (signalListener != null) {
                signalListener.onSignalReceived(this, type, data, from);
            }
        });
    }

    /**
     * Releases the cameras of the published streams while the app is in the background.
     */
    public void onPause() {
        for (PublisherKit publisher : publishers) {
            if (publisher.getCapturer() != null) {
                publisher.getCapturer().onPause();
            }
        }
    }

    public void onResume() {
        for (PublisherKit publisher : publishers) {
            if (publisher.getCapturer() != null) {
                publisher.getCapturer().onResume();
            }
        }
    }

    private static synchronized String nextConnectionId() {
        connectionCount++;
        return "connection-" + connectionCount;
    }
}
