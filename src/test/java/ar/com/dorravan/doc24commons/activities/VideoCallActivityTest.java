/*
 * Drives VideoCallActivity end to end under Robolectric against a stubbed server. Most tests reach
 * the call through call(), which sets the network type, has the server call the patient in, passes
 * the pre-call check, builds the call from the intent that check started, and waits for the
 * loading layout to hide. The helpers below are used in the order the screens need them. They read
 * private fields by reflection to feed a camera frame, tap views and run the main looper, and open
 * the "more" menu, then the attach form, then its source dialog. Uploads are counted through the
 * controller's file list, so each count covers the whole consultation.
 */
package ar.com.dorravan.doc24commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.BaseVideoCapturer;
import com.opentok.android.Session;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.model.ConsultationState;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.video.MirrorVideoCapturer;
import ar.com.dorravan.osde.StubbedAppTest;

/**
 * The video call, entered from the waiting room's Enter through the pre-call check, against the
 * REST stand-in and the OpenTok stand-in (the professional is already publishing when the session
 * connects).
 */
public class VideoCallActivityTest extends StubbedAppTest {

    /** As on a device, closing a profile proxy does not call its listener back (Robolectric's does). */
    @Implements(BluetoothAdapter.class)
    public static class ShadowQuietProxyClose extends ShadowBluetoothAdapter {
        @Implementation
        protected void closeProfileProxy(int profile, BluetoothProfile proxy) {
        }
    }

    /** What a picker hands back: content URIs with a display name, a type and the bytes. */
    public static class PickedFiles extends ContentProvider {
        static Uri add(String name, byte[] data) {
            Uri uri = Uri.parse("content://picked/" + name);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
            return uri;
        }

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            // The type follows the extension alone: analisis.pdf gives application/pdf, and
            // anything else, such as estudio.jpg, gives image/jpeg.
            return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/jpeg";
        }

        /**
         * Writes are required by ContentProvider but never made by these tests, so insert, delete
         * and update return null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void aFrontAndABackCamera() {
        // Runs before every test and registers back camera id 0 and front camera id 1. The camera
        // test relies on these ids: the call opens id 1 first, and switching opens id 0.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Called in, through the pre-call check (Wi-Fi, or 3G and "voice only"), into the call. */
    private VideoCallActivity call(boolean audioOnly) {
        // Wi-Fi for a normal call. For voice only the network is mobile UMTS, and the check then
        // shows a dialog whose positive button chooses voice only.
        CallTestActivityTest.network(audioOnly ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI,
                TelephonyManager.NETWORK_TYPE_UMTS);
        CallTestActivityTest.calledIn(server);
        CallTestActivity check = CallTestActivityTest.enter();
        if (audioOnly) CallTestActivityTest.click(CallTestActivityTest.dialog(), DialogInterface.BUTTON_POSITIVE);
        // Built from the intent the pre-call check started, so the call gets the same extras the
        // real flow passes; setup() runs create through resume.
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, CallTestActivityTest.next(check)).setup().get();
        // The session connects asynchronously and the activity hides its loading layout when it is
        // ready; every assertion in the tests comes after this wait.
        waitUntil(() -> call.loadingLayout.getVisibility() == View.GONE);
        return call;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class. A field declared in a superclass
        // therefore throws NoSuchFieldException instead of being found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The open camera hands the call's capturer one preview frame. */
    private static void cameraFrame(VideoCallActivity call) throws Exception {
        // Reaches the video fragment's private capturer, then the capturer's private camera, and
        // sends one preview buffer sized at 1.5 bytes per pixel: 640x480 settings give 640*480*3/2
        // = 460800 bytes.
        Object fragment = call.getSupportFragmentManager().findFragmentById(R.id.videoCallFrame);
        MirrorVideoCapturer capturer = (MirrorVideoCapturer) field(fragment, "videoCapturer");
        BaseVideoCapturer.CaptureSettings size = capturer.getCaptureSettings();
        shadowOf((Camera) field(capturer, "camera")).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per frame). */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void theCallConnectsPublishesAndShowsTheProfessional() {
        VideoCallActivity call = call(false);
        // The session joined is the one named by the attention's token, and a non-null connection
        // shows it actually connected.
        assertEquals(VideoCallActivity.ATENTION.sessionToken, call.session.getSessionId());
        assertTrue(call.session.getConnection() != null);
        assertEquals("Dra. Ana Pérez", call.videoBarDoc.getText().toString());
        assertEquals("MN 123456", call.videoBarMN.getText().toString());
        assertFalse(call.hideCameraBtt.isSelected());
        // The call marks itself in the preferences as in progress and registers as the app's
        // current activity.
        assertTrue(CommonApp.sp().isCallInProgressOrFinished());
        assertTrue(CommonApp.getCurrentActivity() == call);
    }

    @Test
    public void voiceOnlyPublishesNoVideo() {
        VideoCallActivity call = call(true);
        // In voice-only mode the camera button starts selected, the same state a tap on it
        // produces in the next test.
        assertTrue(call.hideCameraBtt.isSelected());
    }

    @Test
    public void cameraMicrophoneAndCameraSwitch() throws Exception {
        VideoCallActivity call = call(false);
        // Each toggle is checked through isSelected and the latest toast; the final unmute is
        // checked by its toast alone.
        tap(call.hideCameraBtt);
        assertTrue(call.hideCameraBtt.isSelected());
        assertEquals(string(R.string.camera_disabled), ShadowToast.getTextOfLatestToast());
        tap(call.hideCameraBtt);
        assertFalse(call.hideCameraBtt.isSelected());
        tap(call.mutePublisherBtt);
        assertTrue(call.mutePublisherBtt.isSelected());
        assertEquals(string(R.string.microphone_muted), ShadowToast.getTextOfLatestToast());
        tap(call.mutePublisherBtt);
        assertEquals(string(R.string.microphone_unmuted), ShadowToast.getTextOfLatestToast());
        // The front camera first; the photo screen's switch moves to the back one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Option 0 opens the photo screen, and its change-camera button reopens the camera with
        // the other id, 1 to 0.
        openMoreOption(call, 0);
        tap(call.findViewById(R.id.changeCamBtt));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    @Config(shadows = ShadowQuietProxyClose.class)
    public void audioGoesToABluetoothHeadsetAndBackToTheSpeaker() {
        // The headset proxy is installed before the call starts so the activity's proxy request
        // during setup receives it. Later devices are added or removed and the state-change
        // broadcast makes the activity look again.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        VideoCallActivity call = call(false);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).addConnectedDevice(device);
        call.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        idle();
        // With a connected headset, OpenTok's audio device is in Handset mode. After the device is
        // removed it returns to SpeakerPhone, and the system speakerphone is on as well.
        assertEquals(BaseAudioDevice.OutputMode.Handset, AudioDeviceManager.getAudioDevice().getOutputMode());
        shadowOf(headset).removeDevice(device);
        call.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        idle();
        assertEquals(BaseAudioDevice.OutputMode.SpeakerPhone, AudioDeviceManager.getAudioDevice().getOutputMode());
        assertTrue(call.getSystemService(AudioManager.class).isSpeakerphoneOn());
    }

    @Test
    public void chatOpensExpandsAndShowsTheSentMessage() {
        VideoCallActivity call = call(false);
        // Opening the chat shows its container, and expanding it sets the container height to
        // MATCH_PARENT. Sending adds one adapter item whose toString is the typed text and empties
        // the input.
        tap(call.btnChat);
        assertEquals(View.VISIBLE, call.rlChatContainer.getVisibility());
        tap(call.chatExpand);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, call.rlChatContainer.getLayoutParams().height);
        call.txtMessage.setText("Hola, doctora");
        tap(call.btnSend);
        assertEquals(1, call.listMessages.getAdapter().getCount());
        assertEquals("Hola, doctora", call.listMessages.getAdapter().getItem(0).toString());
        assertEquals("", call.txtMessage.getText().toString());
    }

    /** The "more" menu: 0 takes a picture, 1 attaches a file. */
    private static void openMoreOption(VideoCallActivity call, int which) {
        // Taps "more", takes the AlertDialog it shows and clicks list position which. A null view
        // is passed, and the item listener still receives the position.
        tap(call.btnMore);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, which, which);
        idle();
    }

    private static Dialog attachForm() {
        // The form is whatever dialog is latest, so callers must use it before any other dialog
        // opens.
        return ShadowDialog.getLatestDialog();
    }

    /** Describes the file the attach form holds and uploads it; returns how many files the consultation has. */
    private static int describeAndUpload(Dialog form, String description) {
        // Precondition: the form already holds a file. An empty file field after apply signals
        // that the upload finished, and only then is the server's list fetched.
        PSTextInput file = form.findViewById(R.id.etAttachFile);
        assertFalse(file.getText().isEmpty());
        ((PSTextInput) form.findViewById(R.id.etDescription)).setText(description);
        tap(form.findViewById(R.id.bttApply));
        waitUntil(() -> file.getText().isEmpty());
        User user = CommonApp.controller().getCurrentUser();
        // A one-slot array lets the callback hand out the list, and waitUntil polls until it is
        // filled. The size counts every file of the consultation, which is why the file test
        // expects 1, then 2, then 3.
        Object[] files = new Object[1];
        CommonApp.controller().getFileList(user.id_usuario, user.ps_token, VideoCallActivity.CONSULTATION.id, (e, list) -> files[0] = list);
        waitUntil(() -> files[0] != null);
        return ((ArrayList<?>) files[0]).size();
    }

    @Test
    public void aPhotoIsTakenRetakenConfirmedAndUploaded() throws Exception {
        VideoCallActivity call = call(false);
        openMoreOption(call, 0);
        assertEquals(View.VISIBLE, call.pseudoCameraView.getVisibility());
        // One frame is fed before the first take. The second take, after retake, gets no new
        // frame, so it works from the frame already received.
        cameraFrame(call);
        tap(call.findViewById(R.id.takeBtt));
        assertEquals(View.VISIBLE, call.findViewById(R.id.photoPreview).getVisibility());
        tap(call.findViewById(R.id.retakeBtt));
        assertEquals(View.GONE, call.findViewById(R.id.photoPreview).getVisibility());
        tap(call.findViewById(R.id.takeBtt));
        tap(call.findViewById(R.id.confirmBtt));
        // Confirming closes the photo screen and leaves the attach form, holding the picture, for
        // describeAndUpload.
        assertEquals(View.GONE, call.pseudoCameraView.getVisibility());
        assertEquals(1, describeAndUpload(attachForm(), "Foto de la lesión"));
    }

    /** Opens the attach form and its source dialog, and picks a source button. */
    private static Intent pickSource(VideoCallActivity call, int button) {
        // Opens the attach form through option 1, taps its trailing icon to open the source
        // dialog, taps the chosen source, and returns the intent the call then started.
        openMoreOption(call, 1);
        tap(attachForm().findViewById(R.id.ivTrailingIcon));
        tap(ShadowDialog.getLatestDialog().findViewById(button));
        return shadowOf(call).getNextStartedActivity();
    }

    @Test
    public void filesAreAttachedFromTheGalleryTheDocumentsAndTheCamera() throws Exception {
        VideoCallActivity call = call(false);
        Robolectric.setupContentProvider(PickedFiles.class, "picked");
        Intent gallery = pickSource(call, R.id.bttGallery);
        shadowOf(call).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.add("estudio.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2})));
        // The gallery result carries only the URI. The name comes from query, the type from
        // getType and the bytes from the registered stream, and the first upload makes the count
        // 1.
        assertEquals(1, describeAndUpload(attachForm(), "Radiografía"));
        // the form is empty again: a description alone does not make it ready to send
        ((PSTextInput) attachForm().findViewById(R.id.etDescription)).setText("Sin archivo");
        assertTrue(((ViewGroup) attachForm().findViewById(R.id.bttApply)).getChildAt(0).isClickable()); // inactive: its cover takes the taps

        Intent documents = pickSource(call, R.id.bttDocument);
        // The documents source uses the system document picker action; its result adds the second
        // file.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, documents.getAction());
        shadowOf(call).receiveResult(documents, Activity.RESULT_OK,
                new Intent().setData(PickedFiles.add("analisis.pdf", "%PDF-1.4".getBytes())));
        assertEquals(2, describeAndUpload(attachForm(), "Análisis"));

        // The camera source opens CameraActivity, held upright; its shutter returns the picture.
        SensorManager sensors = call.getSystemService(SensorManager.class);
        // The accelerometer must exist before CameraActivity starts, so the activity can register
        // a listener on it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Granting camera and storage up front lets CameraActivity open without its permission
        // dialog.
        shadowOf(call.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent cameraIntent = pickSource(call, R.id.bttCamera);
        // The started intent is run as a real CameraActivity rather than answered with a canned
        // result.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 9.8f, 0f}).build());
        tap(camera.findViewById(R.id.retakeBtt));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result reaches the call with no data intent, yet the form then holds a file. The
        // call therefore finds the picture without reading the result's data.
        shadowOf(call).receiveResult(cameraIntent, Activity.RESULT_OK, null);
        assertEquals(3, describeAndUpload(attachForm(), "Foto"));
    }

    @Test
    public void theCameraWaitsOutItsPermissionDialogAndStopsItsSensorWhenClosed() {
        // No call is started: CameraActivity is built on its own, with no intent and no
        // permissions granted yet.
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = screen.get();
        screen.pause(); // the permission dialog covers the screen
        // Pausing while the permission dialog covers the screen must not finish it.
        assertFalse(camera.isFinishing());
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(permissions);
        // Request code 1 with two zeros, PERMISSION_GRANTED, stands for allowing both permissions
        // after the shadow app has granted them.
        camera.onRequestPermissionsResult(1, permissions, new int[] {0, 0});
        screen.resume();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.changeCamBtt).getVisibility());
        // After resume the screen listens to the accelerometer. Destroying it finishes the
        // activity and leaves no listener registered.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        screen.pause().stop().destroy();
        assertTrue(camera.isFinishing());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void hangingUpEndsTheAttentionWithItsSecondsAndOpensThePoll() {
        VideoCallActivity call = call(false);
        // Moves the main looper's clock 65 s into the call, so the call time handed to the poll is
        // 65 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        tap(call.hangUpBtt);
        // Hanging up first asks for confirmation; its confirm button ends the attention and opens
        // the poll.
        ShadowDialog.getLatestDialog().findViewById(R.id.bttConfirm).performClick();
        Intent next = CallTestActivityTest.next(call);
        assertEquals(VideoPollActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(65, VideoPollActivity.CONSULTATION.callTime);
        assertTrue(VideoPollActivity.ATENTION.finishDate != null);
        Object[] state = new Object[1];
        // Reads the state back from the server through the controller, which must report
        // atentionState "F" after the hang-up.
        CommonApp.controller().getConsultationState(CommonApp.controller().getCurrentUser(), VideoPollActivity.CONSULTATION.id,
                (e, s) -> state[0] = s);
        waitUntil(() -> state[0] != null);
        assertEquals("F", ((ConsultationState) state[0]).atentionState);
    }

    @Test
    public void aLostConnectionOffersToReconnect() {
        VideoCallActivity call = call(false);
        Session lost = call.session;
        // Disconnecting shows the reconnect dialog. Its positive button replaces the session, so
        // the wait is for a different Session object with the loading layout hidden again.
        lost.disconnect();
        CallTestActivityTest.click(CallTestActivityTest.dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> call.session != lost && call.loadingLayout.getVisibility() == View.GONE);
        assertFalse(call.isFinishing());
    }

    /** The professional's retries ran out: the consultation is cancelled while the call is down. */
    private Intent cancelledForRetries() {
        VideoCallActivity call = call(false);
        // The server cancels the consultation before the disconnection, so the reconnect after it
        // finds the consultation cancelled and the call leaves for another screen.
        CallTestActivityTest.control(server, "cancel", "id_consulta=" + VideoCallActivity.CONSULTATION.id);
        call.session.disconnect();
        CallTestActivityTest.click(CallTestActivityTest.dialog(), DialogInterface.BUTTON_POSITIVE);
        return CallTestActivityTest.next(call);
    }

    @Test
    public void aConsultationCancelledForRetriesEndsTheCall() {
        assertEquals(VcCanceledForRetriesActivity.class.getName(), cancelledForRetries().getComponent().getClassName());
    }

    @Test
    public void forBrand26ItEndsWithTheRetriesMessage() {
        // The static brand selects where a cancelled call ends. For 26 it is
        // EndConsultationActivity with RETRIES true instead of VcCanceledForRetriesActivity.
        CommonApp.BRAND = 26;
        Intent next = cancelledForRetries();
        assertEquals(EndConsultationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("RETRIES", false));
    }
}
