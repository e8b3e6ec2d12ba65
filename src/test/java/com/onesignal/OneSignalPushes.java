package com.onesignal;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a push to the app's OneSignal handlers as the SDK does once a message arrives (its servers
 * can't be had here). It sits in the SDK's package to reach the package-private calls the SDK
 * itself makes.
 */
public final class OneSignalPushes {

    private OneSignalPushes() {
    }

    /** The message as OneSignal sends it: "custom" holds the notification id and the data ("a"). */
    public static JSONObject payload(String body, JSONObject data) throws JSONException {
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString()).put("a", data);
        return new JSONObject().put("alert", body).put("title", "OSDE").put("custom", custom.toString());
    }

    private static OSNotificationController controller(Context c, JSONObject payload) {
        return new OSNotificationController(c, new OSNotification(payload), payload, false, true, System.currentTimeMillis());
    }

    /** App in the foreground: the SDK fires the NotificationWillShowInForegroundHandler. */
    public static void foreground(Context c, JSONObject payload) {
        OneSignal.fireForegroundHandlers(controller(c, payload));
    }

    /** Any push first reaches the NotificationServiceExtension named in the manifest. */
    public static void remote(Context c, JSONObject payload) {
        OSNotificationController.setupNotificationServiceExtension(c);
        OSNotificationController controller = controller(c, payload);
        OneSignal.remoteNotificationReceivedHandler.remoteNotificationReceived(c, controller.getNotificationReceivedEvent());
    }

    /** A tap on the push: the SDK hands the opened handler the notification and its action. */
    public static void opened(JSONObject payload) {
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(payload),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
    }

    /** SDK calls waiting for OneSignal's remote parameters (e.g. clearing the tray). */
    public static int pendingTasks() throws ReflectiveOperationException {
        Field f = OneSignal.class.getDeclaredField("taskRemoteController");
        f.setAccessible(true);
        return ((OSTaskController) f.get(null)).getTaskQueueWaitingForInit().size();
    }
}
