/*
 * Hosts the views of one video call: the local camera feed (the publisher) is shown in the
 * publisherOutput card, and the first remote stream (the subscriber) is shown in subscriberView.
 * Both are attached to a Session that the caller passes in. The hosting activity calls
 * connectPublisher and connectSubscriber when it is ready, and calls the matching disconnect
 * methods to tear them down. A second connect call returns the existing object and builds nothing
 * new. The camera and microphone toggles, capture mode and preview hiding all act on the shared
 * publisher and videoCapturer fields. Two inner listeners send video and stream events back to the
 * hosting activity, which the casts require to be a VideoCallActivity.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.activities.VideoCallActivity;
import ar.com.dorravan.doc24commons.interfaces.ScreenshotBitmapCallback;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.video.CustomVideoRenderer;
import ar.com.dorravan.doc24commons.video.MirrorVideoCapturer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

public class VideoCallFragment extends Fragment {

    private static final String LOGTAG = VideoCallFragment.class.getName();

    /**
     * Created together with publisher in connectPublisher and nulled together with it in
     * disconnectPublisher. The toggle methods check that both are non-null before they act.
     */
    private MirrorVideoCapturer videoCapturer;
    private Publisher publisher;
    private Subscriber secondSubscriber;
    private Subscriber subscriber;
    private ViewGroup.LayoutParams publisherParams;
    private PublishListener publishListener;
    private SubscriberListener subscriberListener;
    /**
     * Set by setCaptureMode and cleared by leaveCaptureMode and setVideoMode. It is only read
     * through isCaptureMode().
     */
    private boolean isCaptureMode = false;
    @BindView(R2.id.subscriberView)
    RelativeLayout subscriberView;
    @BindView(R2.id.secondSubscriberView)
    RelativeLayout secondSubscriberView;
    @BindView(R2.id.publisherView)
    MaterialCardView publisherView;
    @BindView(R2.id.publisherOutput)
    ConstraintLayout publisherOutput;
    @BindView(R2.id.imNoVideo)
    ImageView imNoVideo;
    @BindView(R2.id.mainLayout)
    ConstraintLayout mainLayout;

    public VideoCallFragment() {
    // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retention off, the fragment is recreated along with its activity on configuration
        // changes, so the publisher and subscriber held in fields do not survive that.
        setRetainInstance(false);
        // Both listeners are created once per fragment instance, so every publisher or subscriber
        // built later reports to the same objects.
        publishListener = new PublishListener();
        subscriberListener = new SubscriberListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_videocall, container, false);
        // Fills the @BindView fields from the inflated layout. Any method that touches those views
        // before this point finds them null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the subscriber view from both containers so that onResume can attach it again.
        // Calling removeView on a container that does not hold the view changes nothing.
        if (subscriber != null) {
            subscriberView.removeView(subscriber.getView());
            secondSubscriberView.removeView(subscriber.getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subscriber != null) {
            // The view is removed first because addView throws IllegalStateException when the view
            // already has a parent.
            subscriberView.removeView(subscriber.getView());
            subscriberView.addView(subscriber.getView());
        }
    }

    /**
     * Hides the local view and stops sending video, but leaves the capturer running. This is why
     * restartCapturer only has to re-enable publishing.
     */
    private void stopCapturer() {
        if (publisher != null && videoCapturer != null) {
            publisher.getView().setVisibility(View.INVISIBLE);
            publisher.setPublishVideo(false);
        }
    }

    /**
     * Moves the publisher's renderer view out of the preview card and into mainLayout, then hides
     * the card and the second subscriber container. It needs connectPublisher to have run first,
     * because publisher is used without a null check.
     */
    public void setCaptureMode() {
        isCaptureMode = true;
        publisherOutput.removeView(publisher.getRenderer().getView());
        mainLayout.addView(publisher.getRenderer().getView());
        publisherView.setVisibility(View.GONE);
        secondSubscriberView.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the renderer view back into the preview card. The second subscriber container stays
     * hidden; only setVideoMode makes it visible again.
     */
    public void leaveCaptureMode() {
        isCaptureMode = false;
        mainLayout.removeView(publisher.getRenderer().getView());
        publisherView.setVisibility(View.VISIBLE);
        publisherOutput.addView(publisher.getRenderer().getView());
    }

    /**
     * Only clears the flag and shows both subscriber containers. It does not move the publisher's
     * renderer view.
     */
    public void setVideoMode() {
        isCaptureMode = false ;
        subscriberView.setVisibility(View.VISIBLE);
        secondSubscriberView.setVisibility(View.VISIBLE);
    }


    /**
     * Builds and publishes only when no publisher exists yet. For example, calling this twice with
     * the same session publishes once and returns the same Publisher both times.
     */
    public Publisher connectPublisher(Session session, boolean isAudioOnly) {

        if (publisher == null) {
            // The camera captures at the MEDIUM resolution preset and 30 frames per second.
            videoCapturer = new MirrorVideoCapturer(getContext(),
                    Publisher.CameraCaptureResolution.MEDIUM, Publisher.CameraCaptureFrameRate.FPS_30);
            publisher = new Publisher
                    .Builder(getActivity())
                    .capturer(videoCapturer)
                    .renderer(new CustomVideoRenderer(getContext()))
                    .name("publisher")
                    .build();
            publisher.setPublisherListener(publishListener);
            // The FILL scale style fills the whole container, cropping the video when its aspect
            // ratio differs from the container's.
            publisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL);
            if (!isAudioOnly) {
                publisherParams = publisherOutput.getLayoutParams();
            }
            // In audio-only mode the publisher is still built and its view is added, but video
            // publishing starts off. The toggle methods can turn it on later.
            publisher.setPublishVideo(!isAudioOnly);
            publisherOutput.addView(publisher.getRenderer().getView());

            // Apparently it allows to draw it over a SurfaceView
            ((GLSurfaceView) publisher.getView()).setZOrderMediaOverlay(true);
            // Publishing happens after the listener is set, so onStreamCreated for this stream
            // reaches publishListener.
            session.publish(publisher);
        }
        return publisher;
    }

    /**
     * Removes the view, unpublishes, stops the capturer if it is running, and then nulls both
     * fields so the next connectPublisher builds a fresh pair.
     */
    public void disconnectPublisher(Session session) {
        if (publisher != null) {
            publisherOutput.removeView(publisher.getRenderer().getView());
            session.unpublish(publisher);
            if (videoCapturer != null && videoCapturer.isCaptureStarted()) {
                videoCapturer.stopCapture();
            }
            videoCapturer = null;
            publisher = null;
        }
    }

    /**
     * The no-video image is shown whenever the incoming stream lacks video, even when a subscriber
     * already exists. Only one subscriber is built: later streams get back the existing one and
     * are not subscribed.
     */
    public Subscriber connectSubscriber(Session session, Stream stream) {
        if (!stream.hasVideo()) {
            imNoVideo.setVisibility(View.VISIBLE);
        }
        if (subscriber == null) {
            subscriber = new Subscriber.Builder(getActivity(), stream)
                    .renderer(new CustomVideoRenderer(getContext()))
                    .build();
            subscriber.setSubscribeToAudio(true);
            subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL);
            // The video listener toggles imNoVideo when the remote video turns off or on, and
            // tells the activity when the first frames arrive.
            subscriber.setVideoListener(subscriberListener);
            subscriberView.addView(subscriber.getView());
            session.subscribe(subscriber);
        }
        return subscriber;
    }

    /**
     * Unsubscribes and nulls both subscribers, so the next connectSubscriber builds a new one.
     */
    public void disconnectSubscriber(Session session) {
        if (subscriber != null) {
            session.unsubscribe(subscriber);
            subscriber = null;
        }
        if (secondSubscriber != null) {
            session.unsubscribe(secondSubscriber);
            secondSubscriber = null;
        }
    }

    public void changeCamera() {
        if (publisher != null && videoCapturer != null) {
            videoCapturer.cycleCamera();
        }
    }

    /**
     * The local view is made visible again only when isCaptureChange is true. Otherwise video
     * publishing resumes while the view keeps its current visibility.
     */
    public void restartCapturer(Boolean isCaptureChange) {
        if (publisher != null && videoCapturer != null) {
            if (isCaptureChange) {
                publisher.getView().setVisibility(View.VISIBLE);
            }
            publisher.setPublishVideo(true);
        }
    }

    /**
     * Returns the publish-video state read back after the change. For example, with video on it
     * shows the camera-disabled toast, runs stopCapturer, and returns false. When there is no
     * capturer it only reports the current state, or false when there is no publisher.
     */
    public boolean toggleCapture(boolean showMessages, Boolean isCaptureChange) {
        if (publisher != null && videoCapturer != null) {
            if (publisher.getPublishVideo()) {
                if (showMessages) {
                    Utils.Toast(getActivity(), R.string.camera_disabled);
                }
                stopCapturer();
                return publisher.getPublishVideo();
            } else {
                if (showMessages) {
                    Utils.Toast(getActivity(), R.string.camera_enabled);
                }
                restartCapturer(isCaptureChange);
                return publisher.getPublishVideo();
            }
        }
        return publisher != null && publisher.getPublishVideo();
    }

    /**
     * With both objects present it flips audio publishing and returns the new state. With no
     * publisher it asks the user to retry and returns false. With a publisher but no capturer it
     * only reports the current state.
     */
    public boolean toggleAudioCapture() {
        if (publisher != null && videoCapturer != null) {
            if (publisher.getPublishAudio()) {
                Utils.Toast(getActivity(), R.string.microphone_muted);
                publisher.setPublishAudio(false);
                return publisher.getPublishAudio();
            } else {
                Utils.Toast(getActivity(), R.string.microphone_unmuted);
                publisher.setPublishAudio(true);
                return publisher.getPublishAudio();
            }
        } else if(publisher == null){
            // requireActivity throws IllegalStateException when the fragment is not attached,
            // unlike getActivity, which returns null.
            Utils.Toast(requireActivity(), R.string.publisher_null_retry_to_enable_mic);
            return false;
        } else {
            return publisher.getPublishAudio();
        }
    }

    /**
     * Returns false unless both the publisher and the capturer exist.
     */
    public boolean isCameraEnabled() {
        if (publisher != null && videoCapturer != null) {
            return publisher.getPublishVideo();
        }
        return false;
    }

    public boolean isCaptureMode() {
        return isCaptureMode;
    }

    /**
     * Needs both the publisher and the capturer to exist. The cast holds because connectPublisher
     * always builds the publisher with a CustomVideoRenderer. The active camera's facing is passed
     * along with the callback.
     */
    public void takePicture(ScreenshotBitmapCallback callback) {
        boolean isFrontCamera = videoCapturer.isFrontCamera();
        ((CustomVideoRenderer) publisher.getRenderer()).saveScreenshot(isFrontCamera, getActivity(), callback);
    }

    public void setAudioMode(BaseAudioDevice.OutputMode mode) {
        // The output mode is set on the process-wide audio device from AudioDeviceManager, so it
        // affects more than this fragment's views.
        BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
        audioDevice.setOutputMode(mode);
    }

    /**
     * Hides or shows both the preview card and the publisher's own view. It does nothing before a
     * publisher exists or before the views are bound.
     */
    public void hideShowPreview(boolean hide) {
        if (publisher != null && publisherView != null) {
            if (hide) {
                publisherView.setVisibility(View.INVISIBLE);
                if (publisher.getView() != null) {
                    publisher.getView().setVisibility(View.INVISIBLE);
                }
            } else {
                publisherView.setVisibility(View.VISIBLE);
                if (publisher.getView() != null) {
                    publisher.getView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Receives the remote stream's video events. The first data received marks the subscriber as
     * ready in the activity, disable and enable toggle the no-video image, and quality warnings
     * are ignored.
     */
    private class SubscriberListener implements SubscriberKit.VideoListener {

        @Override
        public void onVideoDataReceived(SubscriberKit subscriber) {
            // The activity is checked because these callbacks can arrive after the fragment has
            // been detached.
            if (getActivity() != null) {
                ((VideoCallActivity) getActivity()).subscriberReady();
            }
        }

        @Override
        public void onVideoDisabled(SubscriberKit subscriber, String reason) {
            imNoVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoEnabled(SubscriberKit subscriber, String reason) {
            imNoVideo.setVisibility(View.GONE);
        }

        @Override
        public void onVideoDisableWarning(SubscriberKit subscriber) {}

        @Override
        public void onVideoDisableWarningLifted(SubscriberKit subscriber) {}
    }

    private class PublishListener implements PublisherKit.PublisherListener {

        @Override
        public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
            // The activity is notified only while the capturer exists, meaning the publisher has
            // not already been disconnected.
            if (videoCapturer != null)
                ((VideoCallActivity) getActivity()).publisherReady();
        }

        @Override
        public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
            // The no-connection dialog appears only when the activity is attached, not finishing,
            // and the user did not end the call, so only an unexpected loss of the stream is
            // reported.
            if (getActivity() != null && !getActivity().isFinishing() &&
                    !((VideoCallActivity) getActivity()).didUserFinish) {
                ((VideoCallActivity) getActivity()).showNoConnectionDialog();
            }
        }

        /**
         * Publisher errors are ignored here.
         */
        @Override
        public void onError(PublisherKit publisherKit, OpentokError opentokError) { }
    }
}
