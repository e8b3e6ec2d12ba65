/*
 * Runs the patient's side of a video consultation for the CONSULTATION and ATENTION statics, and
 * finishes at once when either is missing. onPostCreate connects an OpenTok Session, and its
 * listener callbacks drive VideoCallFragment: a connection publishes the patient, each incoming
 * stream is subscribed, and the first one starts the call clock. Drops and errors lead to
 * showNoConnectionDialog, where the patient either triggers a server check of the consultation
 * state and a rebuilt session, or ends the call. A hang-up reports the call seconds and the finish
 * date through endConsultation, then opens VideoPollActivity. The flags didUserFinish,
 * reconnecting and noConnectionShown are shared by these paths, so at most one connection dialog
 * shows and none shows after a deliberate hang-up.
 */
package ar.com.dorravan.doc24commons.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.adapters.ChatMessageAdapter;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.fragments.VideoCallFragment;
import ar.com.dorravan.doc24commons.interfaces.BluetoothListener;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.ConsultationState;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.BluetoothProfileListener;
import ar.com.dorravan.doc24commons.utils.BottomDialog;
import ar.com.dorravan.doc24commons.utils.FileManager;
import ar.com.dorravan.doc24commons.utils.StorageUtils;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.AttachFileView;
import ar.com.dorravan.doc24commons.views.LeaveCallView;
import ar.com.dorravan.doc24commons.views.PseudoCameraView;

import butterknife.BindView;
import butterknife.OnClick;

import com.joanzapata.iconify.widget.IconTextView;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

/**
 * The video consultation. It connects to the attention's OpenTok session, publishes the patient's
 * camera and microphone through VideoCallFragment and subscribes to the professional. It also
 * holds the chat (OpenTok signals), the in-call photo (PseudoCameraView), attachments
 * (AttachFileView) and the hang-up, which ends the attention and opens the poll.
 */
public class VideoCallActivity extends AuthActivity implements Session.SessionListener,
        Session.SignalListener, BluetoothListener {

    /**
     * Tag for this screen's log lines; it is the fully qualified class name.
     */
    private static final String LOGTAG = VideoCallActivity.class.getName();

    /**
     * Signal type of the chat messages.
     */
    private static final String CHAT_SIGNAL = "msg";

    /**
     * CallTestActivity sets both before starting this screen.
     */
    public static Consultation CONSULTATION;
    /**
     * These statics outlive the activity, so each launch must set them again; launchPoll hands the
     * same objects on to VideoPollActivity.
     */
    public static Atention ATENTION;

    /**
     * Set once the patient hangs up, so the loss of the published stream that follows is not
     * taken for a dropped connection.
     */
    public boolean didUserFinish = false;

    /**
     * Filled by ButterKnife from R2 ids; every view below is required by activity_video_call.
     */
    @BindView(R2.id.videoCallFrame)
    FrameLayout videoCallFrame;
    @BindView(R2.id.conferenceButtons)
    View buttonsContainer;
    @BindView(R2.id.hideCameraBtt)
    ImageButton hideCameraBtt;
    @BindView(R2.id.mutePublisherBtt)
    ImageButton mutePublisherBtt;
    @BindView(R2.id.btn_chat)
    ImageButton btnChat;
    @BindView(R2.id.btn_more)
    ImageButton btnMore;
    @BindView(R2.id.videoBar)
    ConstraintLayout videoBar;
    @BindView(R2.id.hangUpBtt)
    ImageButton hangUpBtt;
    @BindView(R2.id.videoBarMN)
    TextView videoBarMN;
    @BindView(R2.id.videoBarDoc)
    TextView videoBarDoc;
    @BindView(R2.id.uiLayout)
    RelativeLayout uiLayout;
    @BindView(R2.id.pseudoCameraView)
    LinearLayout pseudoCameraView;
    @BindView(R2.id.txt_message)
    PSEditText txtMessage;
    @BindView(R2.id.btn_send)
    ImageButton btnSend;
    @BindView(R2.id.list_messages)
    ListView listMessages;
    @BindView(R2.id.rl_chat_container)
    LinearLayout rlChatContainer;
    @BindView(R2.id.rl_message_container)
    RelativeLayout rlMessageContainer;
    @BindView(R2.id.btn_expand)
    IconTextView chatExpand;
    @BindView(R2.id.backBtt)
    ImageView backBtt;
    @BindView(R2.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R2.id.tvLoading)
    PSTextView tvLoading;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;

    /**
     * Replaced by a new Session on each reconnect, so code must read this field rather than keep
     * an older reference.
     */
    Session session;
    private VideoCallFragment videoCallFragment;
    private ChatMessageAdapter messagesAdapter;
    private PseudoCameraView pseudoCamera;
    private AttachFileView attachFileView;
    private BottomDialog attachDialog;
    private BottomDialog leaveDialog;
    private Dialog preloader;
    private BroadcastReceiver headsetReceiver;
    /**
     * Which of the two heights expandChat last applied; chatCollapsedHeight holds the layout's own
     * height while the chat is expanded.
     */
    private boolean chatExpanded = false;
    private int chatCollapsedHeight;
    /**
     * Keeps a second connection dialog from stacking on the first; each dialog button clears it
     * before acting.
     */
    private boolean noConnectionShown = false;
    /**
     * True from reconnect until onConnected or onError, which keeps the old session's loss from
     * raising the dialog in the meantime.
     */
    private boolean reconnecting = false;
    /**
     * Set when the professional's stream first arrives; the call's seconds count from there.
     */
    private long callStartMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the statics check, so the base class sets up even when this screen finishes
        // right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        // The photo picker must be registered before the activity starts.
        setUpGallery();

        // Returning here skips the fragment as well; onPostCreate sees isFinishing and skips the
        // session.
        if (CONSULTATION == null || ATENTION == null) {
            finish();
            return;
        }

        keepScreenAwake();
        // Read by the push handler: no call pushes while this call runs or right after it.
        setCallInProgressOrFinished(true);

        // commitNow attaches the fragment synchronously, so videoCallFragment is ready before any
        // session callback calls into it.
        videoCallFragment = new VideoCallFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.videoCallFrame, videoCallFragment)
                .commitNow();
    }

    /**
     * Views are bound by now, and the fragment's views exist since onStart, so the session can
     * connect: its events arrive later on the main thread.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Set when onCreate finished for missing statics; the views and fragment must not be used
        // then.
        if (isFinishing()) return;

        setTopBar();
        messagesAdapter = new ChatMessageAdapter(this);
        listMessages.setAdapter(messagesAdapter);
        rlChatContainer.setVisibility(View.GONE);
        pseudoCameraView.setVisibility(View.GONE);
        backBtt.setVisibility(View.GONE);
        backBtt.setOnClickListener(v -> leaveCaptureMode());
        // The loading layout stays up until subscriberReady reports the professional's first
        // frame.
        loadingLayout.setVisibility(View.VISIBLE);
        // Photos and files go through the same upload as in the waiting room, under the same
        // setting.
        btnMore.setVisibility(CommonApp.sp().isFileUploadEnabled() ? View.VISIBLE : View.GONE);

        listenToBluetoothHeadset();
        connectSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonApp.sendScreenToAnalytics(getApplication(), "Video Call");
        // The push services skip "NOT" pushes while this screen is the current one.
        CommonApp.setCurrentActivity(this);
        // session is still null on the first resume, because connectSession runs in onPostCreate.
        if (session != null) session.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the registration only if it still points here, leaving any screen that has
        // registered itself since untouched.
        if (CommonApp.getCurrentActivity() == this) CommonApp.setCurrentActivity(null);
        // Frees the camera while another screen (camera, pickers) is in front.
        if (session != null) session.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only created when a Bluetooth adapter exists, hence the null check.
        if (headsetReceiver != null) unregisterReceiver(headsetReceiver);
        // Dismissing the preloader here keeps a dialog from outliving its window when the screen
        // closes during endConsultation.
        if (preloader != null && preloader.isShowing()) preloader.dismiss();
        if (session != null) session.disconnect();
        destroyLock();
    }

    @Override
    public void onBackPressed() {
        // Back steps out in order: capture mode first, then an open chat, and only then the leave
        // dialog.
        if (pseudoCameraView.getVisibility() == View.VISIBLE) {
            leaveCaptureMode();
        } else if (rlChatContainer.getVisibility() == View.VISIBLE) {
            openChat(null);
        } else {
            showLeaveCallDialog();
        }
    }

    /*
     * SESSION
     */
    private void connectSession() {
        // Falls back to the app-wide key when the attention carries none that Utils.isValid
        // accepts.
        String apiKey = Utils.isValid(ATENTION.tokboxApiKey) ? ATENTION.tokboxApiKey : Doc24Constants.OpenTok.API_KEY;
        // The attention's sessionToken identifies the session, and accessToken is the token passed
        // to connect.
        session = new Session.Builder(this, apiKey, ATENTION.sessionToken).build();
        session.setSessionListener(this);
        session.setSignalListener(this);
        session.connect(ATENTION.accessToken);
    }

    @Override
    public void onConnected(Session session) {
        // A successful connection re-enables the no-connection dialog for any later loss.
        reconnecting = false;
        videoCallFragment.connectPublisher(session, CONSULTATION.isAudioOnly);
    }

    @Override
    public void onDisconnected(Session session) {
        showNoConnectionDialog();
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only the first stream sets the start, so a stream received after a reconnect does not
        // reset it; elapsedRealtime keeps counting even if the wall clock changes.
        if (callStartMillis == 0) callStartMillis = SystemClock.elapsedRealtime();
        videoCallFragment.connectSubscriber(session, stream);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        videoCallFragment.disconnectSubscriber(session);
        // Shown until subscriberReady hides it again when a new stream's first frame arrives.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.e(LOGTAG, "Session error: " + opentokError.getMessage());
        // Clearing the flag before the dialog makes a failed reconnect visible to the patient
        // instead of leaving the loading view up.
        reconnecting = false;
        showNoConnectionDialog();
    }

    /**
     * The professional's first video frame arrived.
     */
    public void subscriberReady() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The patient's stream is published; the buttons show what it sends.
     */
    public void publisherReady() {
        // A selected button means that channel is off, so the camera button is selected when the
        // camera is disabled.
        hideCameraBtt.setSelected(!videoCallFragment.isCameraEnabled());
        mutePublisherBtt.setSelected(false);
    }

    /**
     * The connection was lost without the patient hanging up: reconnect (after checking that the
     * consultation is still on) or leave.
     */
    public void showNoConnectionDialog() {
        // didUserFinish is set by disconnectCall, so the hang-up's own disconnect never asks the
        // patient to reconnect.
        if (didUserFinish || reconnecting || noConnectionShown || isFinishing() || isDestroyed()) return;
        noConnectionShown = true;
        Utils.showNoConnectionDialog(this, () -> {
            noConnectionShown = false;
            checkStateAndReconnect();
            return null;
        }, () -> {
            noConnectionShown = false;
            endCall();
            return null;
        });
    }

    /**
     * A consultation cancelled meanwhile (the professional's retries ran out) ends here; a
     * finished one goes to the poll; otherwise the call connects again.
     */
    private void checkStateAndReconnect() {
        // The request runs after noConnectionShown was cleared, so an error here can show the
        // dialog again for another try.
        CommonApp.controller().getConsultationState(user, CONSULTATION.id, (e, result) -> {
            if (isFinishing()) return;
            if (e != null) {
                showNoConnectionDialog();
                return;
            }
            ConsultationState state = (ConsultationState) result;
            // Only state 1 with atention state "C" or "F" ends the call; any other combination,
            // including other state values, reconnects.
            if (state.state == 1 && "C".equals(state.atentionState)) {
                launchCanceledForRetries();
            } else if (state.state == 1 && "F".equals(state.atentionState)) {
                disconnectCall();
                launchPoll();
            } else {
                reconnect();
            }
        });
    }

    private void reconnect() {
        reconnecting = true;
        loadingLayout.setVisibility(View.VISIBLE);
        // Both streams are torn down before the old session disconnects, so the fragment holds
        // nothing from it.
        videoCallFragment.disconnectSubscriber(session);
        videoCallFragment.disconnectPublisher(session);
        // Detaching the listeners first keeps the old session's disconnect event from reaching
        // onDisconnected and its signals from reaching the chat.
        session.setSessionListener(null);
        session.setSignalListener(null);
        session.disconnect();
        // Builds and connects a fresh session into the session field with the same attention
        // credentials.
        connectSession();
    }

    private void disconnectCall() {
        // Set before the null check, so even without a session no later event is taken for a
        // dropped connection.
        didUserFinish = true;
        if (session == null) return;
        videoCallFragment.disconnectSubscriber(session);
        videoCallFragment.disconnectPublisher(session);
        session.disconnect();
    }

    /*
     * BUTTONS
     */
    @OnClick(R2.id.hideCameraBtt)
    public void toggleCapture(View view) {
        // toggleCapture returns the camera's new state; the button is selected when the camera
        // ends up off.
        boolean enabled = videoCallFragment.toggleCapture(true, true);
        hideCameraBtt.setSelected(!enabled);
    }

    @OnClick(R2.id.mutePublisherBtt)
    public void toogleAudioCapture(View view) {
        // Same pattern for the microphone: a selected button means muted.
        boolean enabled = videoCallFragment.toggleAudioCapture();
        mutePublisherBtt.setSelected(!enabled);
    }

    public void changeCamera() {
        videoCallFragment.changeCamera();
    }

    @OnClick(R2.id.btn_more)
    public void openMoreOptions() {
        // Index 0 enters photo capture, and any other index opens the attach form.
        CharSequence[] options = {getString(R.string.take_picture), getString(R.string.word_attach)};
        new AlertDialog.Builder(this)
                .setItems(options, (dialog, which) -> {
                    if (which == 0) enterCaptureMode();
                    else showAttachFileDialog();
                })
                .show();
    }

    @OnClick(R2.id.hangUpBtt)
    public void showLeaveCallDialog() {
        // A new view and dialog are built on every tap, and leaveDialog keeps only the latest.
        LeaveCallView leaveCallView = new LeaveCallView(this);
        leaveDialog = new BottomDialog(this, leaveCallView);
        leaveCallView.setOnConfirmListener(() -> {
            leaveDialog.dismiss();
            endCall();
            // The listeners are Kotlin function types, so the Java lambdas must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        leaveCallView.setOnNegateListener(() -> {
            leaveDialog.dismiss();
            return Unit.INSTANCE;
        });
        leaveDialog.show();
    }

    /**
     * Ends the attention with the call's seconds and the leaving time, then opens the poll, also
     * when the request fails.
     */
    private void endCall() {
        // Whole seconds since the first stream, truncated: a start at 100000 ms and a hang-up at
        // 225500 ms give 125500 / 1000 = 125. If no stream ever arrived, the time is 0.
        CONSULTATION.callTime = callStartMillis == 0 ? 0
                : (int) ((SystemClock.elapsedRealtime() - callStartMillis) / 1000);
        // Locale.US keeps the digits ASCII whatever the device language is.
        ATENTION.finishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Disconnecting before the request sets didUserFinish, so the resulting stream loss shows
        // no connection dialog.
        disconnectCall();

        preloader = Utils.Preloader(this, R.string.loading);
        CommonApp.controller().endConsultation(user, CONSULTATION, ATENTION, e -> {
            if (preloader != null && preloader.isShowing()) preloader.dismiss();
            if (e != null && e.getMessage() != null) Log.e(LOGTAG, e.getMessage());
            // The poll opens whether the request succeeded or not; a failure only reaches the log.
            launchPoll();
        });
    }

    private void launchPoll() {
        VideoPollActivity.CONSULTATION = CONSULTATION;
        VideoPollActivity.ATENTION = ATENTION;
        // finish removes the call from the back stack, so Back from the poll cannot return to a
        // dead session.
        startActivity(new Intent(this, VideoPollActivity.class));
        finish();
    }

    private void launchCanceledForRetries() {
        disconnectCall();
        Intent intent;
        // One brand shows EndConsultationActivity with the RETRIES extra; every other brand gets
        // the dedicated cancelled screen.
        if (CommonApp.BRAND == Doc24Constants.Brand.BRAND_OSDE_ORIENTACION_ONLINE) {
            intent = new Intent(this, EndConsultationActivity.class);
            intent.putExtra("RETRIES", true);
        } else {
            intent = new Intent(this, VcCanceledForRetriesActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /*
     * CHAT
     */
    @OnClick(R2.id.btn_chat)
    public void openChat(View view) {
        // Acts as a toggle; the back press and an incoming message call it with a null view.
        if (rlChatContainer.getVisibility() == View.VISIBLE) {
            rlChatContainer.setVisibility(View.GONE);
            // The keyboard is hidden on close so it does not stay over the video.
            Utils.hideKeyboard(this, txtMessage.getWindowToken());
        } else {
            rlChatContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grows the chat to the whole height, or back to its height in the layout.
     */
    @OnClick(R2.id.btn_expand)
    public void expandChat() {
        // Example: a layout height of 200 px is saved and MATCH_PARENT applied; the next tap
        // restores 200 px.
        ViewGroup.LayoutParams params = rlChatContainer.getLayoutParams();
        if (!chatExpanded) {
            chatCollapsedHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = chatCollapsedHeight;
        }
        chatExpanded = !chatExpanded;
        rlChatContainer.setLayoutParams(params);
        // The expand arrow turns 180 degrees while the chat is expanded.
        chatExpand.setRotation(chatExpanded ? 180f : 0f);
    }

    /**
     * Keeps taps on the chat from reaching the video below it.
     */
    @OnClick(R2.id.rl_chat_container)
    public void preventTouchEvents() {
    }

    /**
     * The message shows in the list when OpenTok delivers the signal back to this connection.
     */
    @OnClick(R2.id.btn_send)
    public void sendMessage(View view) {
        // Surrounding spaces are trimmed, so a message of only spaces sends nothing.
        String text = txtMessage.getText() != null ? txtMessage.getText().toString().trim() : "";
        if (text.isEmpty() || session == null) return;
        session.sendSignal(CHAT_SIGNAL, text);
        // The field is cleared right away, before the echoed signal comes back.
        txtMessage.setText("");
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Other signal types and empty payloads are ignored.
        if (!CHAT_SIGNAL.equals(type) || data == null) return;
        Connection own = session.getConnection();
        // A message counts as the patient's own only when both connections are known and their ids
        // match; otherwise it is shown on the professional's side.
        boolean mine = connection != null && own != null
                && connection.getConnectionId().equals(own.getConnectionId());
        messagesAdapter.add(new ChatMessageAdapter.Message(data, mine));
        // Scrolls to the newest message.
        listMessages.setSelection(messagesAdapter.getCount() - 1);
        // Only the professional's messages open a closed chat; the patient's own echo never does.
        if (!mine && rlChatContainer.getVisibility() != View.VISIBLE) openChat(null);
    }

    /*
     * PHOTO (the call holds the camera, so the picture is taken from the published video)
     */
    private void enterCaptureMode() {
        // The picture comes from the published video, so it needs the camera to be on.
        if (!videoCallFragment.isCameraEnabled()) {
            Utils.Toast(this, R.string.camera_disabled);
            return;
        }
        // The PseudoCameraView is built and attached once, then reused on later entries.
        if (pseudoCamera == null) {
            pseudoCamera = new PseudoCameraView(this);
            pseudoCamera.init();
            pseudoCameraView.addView(pseudoCamera.view());
        }
        // Each entry starts from an empty preview with the loading view off.
        pseudoCamera.clear();
        pseudoCamera.displayLoading(false);
        videoCallFragment.setCaptureMode();
        // The call controls are hidden while capturing, and backBtt is the way out.
        uiLayout.setVisibility(View.GONE);
        pseudoCameraView.setVisibility(View.VISIBLE);
        backBtt.setVisibility(View.VISIBLE);
    }

    private void leaveCaptureMode() {
        // Guarded so it can also run when the fragment never entered capture mode.
        if (videoCallFragment.isCaptureMode()) videoCallFragment.leaveCaptureMode();
        pseudoCameraView.setVisibility(View.GONE);
        backBtt.setVisibility(View.GONE);
        uiLayout.setVisibility(View.VISIBLE);
    }

    public void takeCameraPicture() {
        // pseudoCamera exists here because this is only reached from capture mode, which creates
        // it.
        videoCallFragment.takePicture(bitmap -> {
            pseudoCamera.displayLoading(false);
            pseudoCamera.setPreview(bitmap);
        });
    }

    /**
     * The confirmed picture goes to the attach form, to be described and uploaded.
     */
    public void screenshotSuccess(Bitmap bitmap) {
        // Capture mode is left first, so the attach form shows over the normal call screen.
        leaveCaptureMode();
        attachBitmap(bitmap);
    }

    /*
     * ATTACHMENTS
     */
    private void showAttachFileDialog() {
        // One view and dialog are built lazily and reused, so later opens show the same form.
        if (attachFileView == null) {
            attachFileView = new AttachFileView(this, user, CONSULTATION);
            attachDialog = new BottomDialog(this, attachFileView);
        }
        attachDialog.show();
    }

    /**
     * The camera source of AttachFileView: CameraActivity, whose picture comes back in
     * onActivityResult.
     */
    public void selectCameraPic() {
        // INTENT_CAMERA ties the result back to the check in onActivityResult.
        startActivityForResult(new Intent(this, CameraActivity.class), INTENT_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture comes back through a static, not the result intent.
        if (requestCode == INTENT_CAMERA && resultCode == RESULT_OK && CameraActivity.TAKEN_PICTURE != null) {
            attachBitmap(CameraActivity.TAKEN_PICTURE);
            // Both statics are cleared after use, so the same picture cannot be attached twice.
            CameraActivity.TAKEN_PICTURE = null;
            CameraActivity.TAKEN_DATA = null;
        }
    }

    @Override
    protected void onPhotosReturned(Uri imageFiles) {
        // The declared default only applies when StorageUtils finds no MIME type for the uri.
        attachPickedFile(imageFiles, "image/jpeg");
    }

    @Override
    protected void onDocumentsReturned(Uri uri) {
        attachPickedFile(uri, "application/pdf");
    }

    private void attachBitmap(Bitmap bitmap) {
        File file = StorageUtils.bitmapToFile(this, bitmap);
        showAttachFileDialog();
        // The name is "IMG_" plus the storage timestamp plus ".jpg"; no uri is passed, because the
        // file was made from a bitmap.
        attachFileView.setFile(file, "IMG_" + StorageUtils.getTimestampString() + ".jpg", "image/jpeg", null);
    }

    /**
     * A file too big comes back null, and the form then shows the size limit.
     */
    private void attachPickedFile(Uri uri, String defaultMimeType) {
        // The file, display name and MIME type are each looked up from the same uri.
        File file = FileManager.INSTANCE.getFile(uri, this);
        String name = FileManager.INSTANCE.getFileName(uri, getContentResolver());
        String mimeType = StorageUtils.getMimeType(uri, this);
        showAttachFileDialog();
        // A missing name becomes an empty string.
        attachFileView.setFile(file, name != null ? name : "", mimeType != null ? mimeType : defaultMimeType, uri);
    }

    /*
     * BLUETOOTH
     */
    private void listenToBluetoothHeadset() {
        // Without a manager or adapter no receiver is created, so headsetReceiver stays null.
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null || manager.getAdapter() == null) return;
        requestHeadsetProxy(manager.getAdapter());
        // A headset that connects or disconnects during the call asks for the proxy again.
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // manager is captured from the enclosing method, so each state change reads the
                // adapter again.
                requestHeadsetProxy(manager.getAdapter());
            }
        };
        // Registration goes through the base class helper.
        resolveRegisterReceiver(headsetReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
    }

    private void requestHeadsetProxy(BluetoothAdapter adapter) {
        // Both weak references point at this activity, so the proxy listener does not keep the
        // activity alive.
        adapter.getProfileProxy(this, new BluetoothProfileListener(new WeakReference<>(this),
                new WeakReference<>(this)), BluetoothProfile.HEADSET);
    }

    /**
     * A connected headset takes the audio (OpenTok routes the non-speaker output to it);
     * otherwise it goes to the speaker.
     */
    @Override
    public void checkBluetoothHeadset(BluetoothProfile proxy) {
        boolean headsetConnected = false;
        try {
            // A null proxy or an empty device list means no headset.
            headsetConnected = proxy != null && !proxy.getConnectedDevices().isEmpty();
        } catch (SecurityException e) {
            // Without the Bluetooth permission the check falls through to the speaker.
            Log.w(LOGTAG, "No permission to read Bluetooth devices", e);
        }
        if (headsetConnected) {
            videoCallFragment.setAudioMode(BaseAudioDevice.OutputMode.Handset);
        } else {
            videoCallFragment.setAudioMode(BaseAudioDevice.OutputMode.SpeakerPhone);
            // The speaker is configured on the system side as well as in the fragment.
            Utils.configureAndStartSpeaker(this);
        }
    }

    @Override
    public void launchToast() {
        // Only shows the message; routing changes come through checkBluetoothHeadset.
        Utils.Toast(this, R.string.bluetooth_headset_disconnected);
    }

    /*
     * HELPERS
     */
    private void setTopBar() {
        // The name stays empty unless both the first and last name pass Utils.isValid.
        String fullName = "";
        if (Utils.isValid(ATENTION.profressionalName) && Utils.isValid(ATENTION.professionalLastname)) {
            fullName = String.format(getString(R.string.name_lastname), ATENTION.profressionalName, ATENTION.professionalLastname);
        }
        // "F" selects the female salutation; any other value, including null, selects the male
        // one.
        String salutation = getString("F".equals(ATENTION.professsionalSex) ? R.string.dra : R.string.dr);
        // Brand 26 shows the name without a salutation, as in CallTestActivity.
        videoBarDoc.setText(CommonApp.BRAND != Doc24Constants.Brand.BRAND_OSDE_ORIENTACION_ONLINE
                ? String.format(getString(R.string.name_lastname), salutation, fullName) : fullName);
        // The licence, e.g. "MN 12345".
        String licenceType = ATENTION.professionalMatType != null ? ATENTION.professionalMatType : "";
        // A missing part is replaced by an empty string before joining.
        String licenceNumber = ATENTION.professionalMatId != null ? ATENTION.professionalMatId : "";
        // trim drops the joining space when a part is empty, so with only a type the bar shows
        // that type alone, and with neither it shows an empty string.
        videoBarMN.setText((licenceType + " " + licenceNumber).trim());
    }
}
