/*
 * Robolectric tests for CallTestActivity. Each test sets the active network through the
 * ConnectivityManager shadow, readies a called-in consultation through the backend controls, opens
 * the check and asserts on the intent it starts as it finishes. calledIn must run before enter,
 * because it fills the static CONSULTATION and ATENTION that the activity reads. Dialogs are
 * awaited until the latest one shown is a visible AlertDialog, and each click idles the main
 * looper so the button's action completes before the next step.
 */
package ar.com.dorravan.doc24commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.osde.StubbedAppTest;
import ar.com.dorravan.osde.activities.LandingActivity;
import stubs.backend.BackendStub;

/**
 * The pre-call check, reached from the waiting room's Enter: the access token, the network type,
 * then ingresar-atencion into the call, or the routing by the consultation's state.
 */
public class CallTestActivityTest extends StubbedAppTest {

    /**
     * A confirmed consultation (its session in SQLite, as MainActivity stores it) that the
     * professional has called in; CallTestActivity's statics set as the waiting room sets them
     * on Enter, from the attention its get_acceso_atencion poll read.
     */
    static SharedConsultation calledIn(BackendStub server) {
        // Stored first so the consultation has an id for the call control.
        SharedConsultation c = storeSession();
        control(server, "call", "id_consulta=" + c.id);
        // A one-slot array lets the callback lambda write its result, which is either the error or
        // the first attention.
        Object[] access = new Object[1];
        CommonApp.controller().getConsultationAccess(CommonApp.controller().getCurrentUser(), c,
                (e, list) -> access[0] = e != null ? e : list.get(0));
        waitUntil(() -> access[0] != null);
        // The cast throws ClassCastException when the callback delivered an error, so a backend
        // failure ends the test here.
        Atention a = (Atention) access[0];
        // Copies the attention's ids and retry count onto the consultation before both go into the
        // statics.
        c.atentionId = a.id;
        c.clinicId = a.roomId;
        c.retries = a.retries;
        CallTestActivity.CONSULTATION = c;
        CallTestActivity.ATENTION = a;
        return c;
    }

    /** The professional's side: POST /stub/{what} on the stand-in. */
    static String control(BackendStub server, String what, String form) {
        try {
            // The form travels in the query string; the POST has no body.
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/stub/" + what + "?" + form).openConnection();
            http.setRequestMethod("POST");
            // Opening the input stream sends the request; a status of 400 or above throws, and the
            // test fails through the wrapping RuntimeException.
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The active network: a type and mobile subtype, or none (type < 0). */
    static void network(int type, int subtype) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline; otherwise a connected NetworkInfo
        // of the given type and subtype is installed.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    static CallTestActivity enter() {
        // WaitingRoomActivity starts it with a plain intent, after setting the statics. It stays
        // the app's current activity (set in its onResume), through which Utils.isOnline reads the
        // network; the check, in front now, stands in for it.
        ActivityController<CallTestActivity> check = Robolectric.buildActivity(CallTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallTestActivity.class));
        CommonApp.setCurrentActivity(check.get());
        // setup runs create, start and resume, so the check is already under way when this
        // returns.
        return check.setup().get();
    }

    static Intent next(android.app.Activity activity) {
        // The check starts its next screen before it finishes, so once it is finishing that intent
        // is ready to read.
        waitUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        // Also requires isShowing, so a dismissed dialog is not mistaken for the next one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void onWifiTheCheckEntersTheVideoCall() {
        // On Wi-Fi no dialog appears and the check goes straight into the video call.
        network(ConnectivityManager.TYPE_WIFI, 0);
        SharedConsultation c = calledIn(server);
        Intent next = next(enter());
        assertEquals(VideoCallActivity.class.getName(), next.getComponent().getClassName());
        // Identity comparisons: the same consultation and attention objects are handed on through
        // the statics.
        assertTrue(VideoCallActivity.CONSULTATION == c && VideoCallActivity.ATENTION == CallTestActivity.ATENTION);
        assertFalse(c.isAudioOnly);
    }

    @Test
    public void on3gThePatientRetriesThenChoosesVoiceOnly() {
        // UMTS is a 3G subtype; the first dialog is retried with its neutral button, and the
        // second, still on 3G, is accepted with its positive button.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        SharedConsultation c = calledIn(server);
        CallTestActivity activity = enter();
        AlertDialog first = dialog();
        click(first, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog second = dialog();
        // A new dialog instance shows that the retry ran the check again.
        assertTrue(first != second);
        click(second, DialogInterface.BUTTON_POSITIVE);
        assertEquals(VideoCallActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(c.isAudioOnly);
    }

    @Test
    public void offlineTheCheckOffersRetryThenLanding() {
        calledIn(server);
        network(-1, 0);
        CallTestActivity activity = enter();
        AlertDialog first = dialog();
        click(first, DialogInterface.BUTTON_POSITIVE);
        AlertDialog retried = dialog();
        assertTrue(first != retried);
        click(retried, DialogInterface.BUTTON_NEGATIVE);
        Intent next = next(activity);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // Landing is told that a consultation is still active.
        assertTrue(next.getBooleanExtra("ACTIVE_CONSULTATION", false));
    }

    @Test
    public void onA2gNetworkReconnectEntersOnceTheNetworkIsBetter() {
        calledIn(server);
        CallTestActivity activity = enter();
        AlertDialog dialog = dialog();
        // The network improves only after the first dialog is up, so the positive button's
        // reconnect sees LTE.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(VideoCallActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void anAttentionFinishedMeanwhileGoesToThePoll() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        SharedConsultation c = calledIn(server);
        // The attention is finished after calledIn read it, so the statics still hold it while the
        // backend already reports it finished.
        control(server, "finish", "id_consulta=" + c.id);
        assertEquals(VideoPollActivity.class.getName(), next(enter()).getComponent().getClassName());
        assertTrue(VideoPollActivity.CONSULTATION == c);
    }

    @Test
    public void aConsultationClosedMeanwhileEndsWithItsCode() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        SharedConsultation c = calledIn(server);
        control(server, "cancel", "id_consulta=" + c.id + "&estado=R");
        Intent next = next(enter());
        assertEquals(EndConsultationActivity.class.getName(), next.getComponent().getClassName());
        // State R comes out as CANCELLED code 3, which the end screen shows with the returned
        // texts.
        assertEquals(3, next.getIntExtra("CANCELLED", 0));
    }

    @Test
    public void anAttentionExpiredInTheWaitingRoomSendsThePatientBackThere() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        SharedConsultation c = calledIn(server);
        boolean[] expired = new boolean[1];
        CommonApp.controller().expireConsultation(CommonApp.controller().getCurrentUser(), c, e -> expired[0] = e == null);
        waitUntil(() -> expired[0]);
        assertEquals(WaitingRoomActivity.class.getName(), next(enter()).getComponent().getClassName());
        // The expired attention sends the patient back with the consultation's atentionId reset to
        // 0.
        assertEquals(0, WaitingRoomActivity.CONSULTATION.atentionId);
    }
}
