/*
 * Feeds pushes to the app the way each SDK hands them over: OneSignal foreground, opened and
 * service-extension (`remote`) events, and `FirebaseNotificationService.handleIntent`. A handled
 * push may store a row in the notification table, post the local notification whose content intent
 * names the screen to open, take a wake lock and set the static
 * `WaitingRoomActivity.ALREADY_CALL`. Whether a call push is handled depends on that flag, the
 * call-in-progress preference and the current activity. Those are statics or preferences that
 * outlive a test, so they are reset before and after each one.
 */
package ar.com.dorravan.osde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.onesignal.OneSignalPushes;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.persistent.NotificationDataSource;
import ar.com.dorravan.osde.activities.SplashActivity;
import ar.com.dorravan.osde.services.FirebaseNotificationService;

/**
 * Pushes reach App's OneSignal handlers, the OneSignal service extension and the Firebase service
 * as their SDKs hand them over (com.onesignal.OneSignalPushes; FirebaseMessagingService.handleIntent).
 */
public class PushTest extends StubbedAppTest {

    /** Utils' id for the app's own local notification. */
    private static final int LOCAL_NOTIFICATION = 2401;

    private NotificationDataSource table;

    @Before
    public void noScreenNoCallNoRows() {
        app.setCurrentActivity(null);
        // A true left over from an earlier test would make later call pushes be skipped.
        WaitingRoomActivity.ALREADY_CALL = false;
        CommonApp.sp().setCallInProgressOrFinished(false);
        table = new NotificationDataSource(app);
        table.open();
        table.deleteAllNotifications();
    }

    @After
    public void leaveNoCallFlagNorScreen() {
        app.setCurrentActivity(null);
        WaitingRoomActivity.ALREADY_CALL = false;
    }

    private static JSONObject data(String type, int consultationId) throws Exception {
        // A single push's data: its type and the consultation id under `id_consulta_chat`.
        return new JSONObject().put("type", type).put("id_consulta_chat", consultationId);
    }

    private static JSONObject stacked(JSONObject... entries) throws Exception {
        // Bundled entries: foreground pushes use the last entry, taps use the first.
        return new JSONObject().put("stacked_notifications", new JSONArray(List.of(entries)));
    }

    private android.app.Notification localNotification() {
        // Null when no local notification has been posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(LOCAL_NOTIFICATION);
    }

    private String localNotificationTarget() {
        // Throws NullPointerException if no local notification exists, so it is only used after a
        // call push.
        return shadowOf(localNotification().contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private void firebase(String type, String body) {
        // `setupService` runs `onCreate`. Each message gets a random id so every call is a
        // distinct message.
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", java.util.UUID.randomUUID().toString())
                .putExtra("type", type).putExtra("body", body);
        service.handleIntent(message);
    }

    @Test
    public void aCallPushWithNoScreenOpenIsStoredWakesTheScreenAndOpensSplash() throws Exception {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // With the screen off, the wake lock the handler takes can be observed.
        shadowOf(pm).setIsInteractive(false);
        int pending = OneSignalPushes.pendingTasks();

        OneSignalPushes.foreground(app, OneSignalPushes.payload("Te están llamando", data("VC", 77)));

        Notification row = table.getAllNotification().get(0);
        assertEquals("VC", row.type);
        assertEquals(77, row.idConsultation);
        assertEquals("Te están llamando", row.text);
        assertTrue(row.state);
        assertEquals(pending + 1, OneSignalPushes.pendingTasks()); // clearing the tray waits for OneSignal's init
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(SplashActivity.class.getName(), localNotificationTarget());
        assertTrue(WaitingRoomActivity.ALREADY_CALL);
    }

    @Test
    public void callPushesAreSuppressedDuringACallAndStackedOnesUseTheLastEntry() throws Exception {
        // While a call is in progress or finished, a call push stores nothing and posts nothing.
        CommonApp.sp().setCallInProgressOrFinished(true);
        OneSignalPushes.foreground(app, OneSignalPushes.payload("Te están llamando", data("VC", 77)));
        assertEquals(0, table.getTotalNotification());
        assertNull(localNotification());

        CommonApp.sp().setCallInProgressOrFinished(false);
        // In a stacked foreground push the last entry counts: the VC entry with id 2.
        OneSignalPushes.foreground(app, OneSignalPushes.payload("Aviso", stacked(data("NOT", 1), data("VC", 2))));
        assertEquals(2, table.getAllNotification().get(0).idConsultation);
        assertEquals("VC", table.getAllNotification().get(0).type);
    }

    @Test
    public void aNoticeIsStoredUnlessACallIsOnScreen() throws Exception {
        OneSignalPushes.foreground(app, OneSignalPushes.payload("Nuevo aviso", data("NOT", 0)));
        assertEquals("Nuevo aviso", table.getAllNotification().get(0).text);
        assertNull(localNotification());

        // Only built, not created: it serves as the current activity. With a video call on screen,
        // a notice is not stored and the count stays 1.
        app.setCurrentActivity(Robolectric.buildActivity(ar.com.dorravan.doc24commons.activities.VideoCallActivity.class).get());
        OneSignalPushes.foreground(app, OneSignalPushes.payload("Otro aviso", data("NOT", 0)));
        assertEquals(1, table.getTotalNotification());
    }

    @Test
    public void tappingANoticeMarksItReadAndOpensSplashOrTheOpenWaitingRoom() throws Exception {
        Notification chat = new Notification();
        chat.type = Notification.NOTIFICATION_TYPE_CHAT;
        chat.idConsultation = 5;
        chat.text = "Mensaje";
        table.createNotification(chat);

        // The tap marks the stored row read and opens Splash with NEW_TASK and REORDER_TO_FRONT.
        OneSignalPushes.opened(OneSignalPushes.payload("Aviso", data("NOT", 5)));
        assertTrue(table.getAllNotification().get(0).state);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());

        // stacked: the first entry counts (a call push: no screen is opened)
        OneSignalPushes.opened(OneSignalPushes.payload("Aviso", stacked(data("VC", 5), data("NOT", 5))));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With a waiting room set up, a notice tap brings it forward instead of Splash. Clearing
        // the queue drops what building it started. It is destroyed at the end so it is not left
        // as a current screen.
        WaitingRoomActivity.CONSULTATION = storeSession();
        ActivityController<WaitingRoomActivity> room = Robolectric.buildActivity(WaitingRoomActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        OneSignalPushes.opened(OneSignalPushes.payload("Aviso", data("NOT", 0)));
        assertEquals(WaitingRoomActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        room.pause().stop().destroy();
    }

    @Test
    public void theServiceExtensionAndFirebaseServiceStoreCallsUntilAlreadyCalled() throws Exception {
        OneSignalPushes.remote(app, OneSignalPushes.payload("Te están llamando", data("VC", 9)));
        assertEquals(2, table.getTotalNotification()); // stored through both controllers
        assertEquals(SplashActivity.class.getName(), localNotificationTarget());
        assertTrue(WaitingRoomActivity.ALREADY_CALL);

        // ALREADY_CALL is already true, so neither Firebase nor a repeated OneSignal call push
        // stores a row, and the count stays 2.
        firebase("VC", "Te están llamando");
        OneSignalPushes.remote(app, OneSignalPushes.payload("Te están llamando", data("VC", 9)));
        assertEquals(2, table.getTotalNotification());

        // Notices are not gated by the flag: each adds one row, from 2 to 4.
        OneSignalPushes.remote(app, OneSignalPushes.payload("Aviso", data("NOT", 0)));
        firebase("NOT", "Aviso de Firebase");
        assertEquals(4, table.getTotalNotification());
        assertEquals("Aviso de Firebase", table.getAllNotification().get(0).text);

        // Clearing the flag and the tray lets a new Firebase call push be stored and posted again,
        // which sets the flag anew.
        WaitingRoomActivity.ALREADY_CALL = false;
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        firebase("VC", "Te están llamando");
        assertEquals("VC", table.getAllNotification().get(0).type);
        assertEquals(SplashActivity.class.getName(), localNotificationTarget());
        assertTrue(WaitingRoomActivity.ALREADY_CALL);
    }
}
