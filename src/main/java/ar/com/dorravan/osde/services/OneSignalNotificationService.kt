/*
 * Handles OneSignal remote notifications that carry additional data. The type and consultation id
 * come from the payload itself or, for stacked notifications, from the last stacked entry. A typed
 * notification becomes a Notification record, and video-call and NOT types then follow the same
 * path as the Firebase handler. Both handlers share WaitingRoomActivity.ALREADY_CALL, so a call
 * already announced by either one is not shown again. Events without a type or without additional
 * data are ignored.
 */
package ar.com.dorravan.osde.services

import android.content.Context
import ar.com.dorravan.doc24commons.CommonApp
import ar.com.dorravan.doc24commons.activities.VideoCallActivity
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity
import ar.com.dorravan.doc24commons.model.Notification
import ar.com.dorravan.doc24commons.utils.Utils
import ar.com.dorravan.osde.App
import ar.com.dorravan.osde.R
import ar.com.dorravan.osde.activities.SplashActivity
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import com.onesignal.OneSignal.OSRemoteNotificationReceivedHandler
import org.json.JSONException

class OneSignalNotificationService : OSRemoteNotificationReceivedHandler {

    override fun remoteNotificationReceived(
        context: Context?,
        notificationReceivedEvent: OSNotificationReceivedEvent?
    ) {
        // A null event, notification or additional data turns the whole handler into a no-op.
        notificationReceivedEvent?.notification?.additionalData?.let { data ->
            val text = notificationReceivedEvent.notification.body

            var idConsultation: Int
            var type: String?

            // Stacked notifications carry their data in the last entry
            if (data.has("stacked_notifications")) {
                try {
                    val stackedNotifications = data.optJSONArray("stacked_notifications")
                    // For an empty stacked array the index is -1 and getJSONObject throws
                    // JSONException, which the catch below turns into no type.
                    val lastNotification = stackedNotifications?.getJSONObject(stackedNotifications.length() - 1)

                    // A missing type key gives null, which later skips all handling; a missing id
                    // falls back to 0.
                    type = lastNotification?.optString("type", null)
                    idConsultation = lastNotification?.optInt("id_consulta_chat", 0) ?: 0
                } catch (t: JSONException) {
                    t.printStackTrace()
                    type = null
                    idConsultation = 0
                }
            } else {
                type = data.optString("type", null)
                idConsultation = data.optInt("id_consulta_chat", 0)
            }

            type?.let {
                val notification = Notification().apply {
                    this.idConsultation = idConsultation
                    this.type = type
                    this.text = text
                    this.time = System.currentTimeMillis()
                    this.state = true
                }

                val isScreenAwake = Utils.isScreenAwake(App.instance().applicationContext)
                if (type.equals(Notification.NOTIFICATION_TYPE_VC, ignoreCase = true)) {
                    // This return leaves remoteNotificationReceived itself, because the lambdas
                    // around it are inline.
                    if (WaitingRoomActivity.ALREADY_CALL) return
                    CommonApp.controller ().createNotification(notification)
                    OneSignal.clearOneSignalNotifications()
                    notification.state = false
                    // Unlike the Firebase handler, the same object is passed again, this time to
                    // App.controller(), after state has been set to false.
                    App.controller().createNotification(notification)
                    // With no current activity, the flag is set and the screen woken before a
                    // notification that opens SplashActivity. Otherwise the notification targets
                    // the current activity's class, which is read again from CommonApp.
                    if (CommonApp.getCurrentActivity() == null) {
                        WaitingRoomActivity.ALREADY_CALL = true
                        if (!isScreenAwake) Utils.turnOnScreen(App.instance().applicationContext)
                        Utils.showNotification(
                            App.instance().applicationContext.getString(R.string.notification_title),
                            App.instance().applicationContext.getString(R.string.notification_data),
                            R.drawable.ic_stat_onesignal_osde_small,
                            R.drawable.button_transparent_background_rounded,
                            App.instance().applicationContext,
                            SplashActivity::class.java
                        )
                    } else {
                        Utils.showNotification(
                            App.instance().applicationContext.getString(R.string.notification_title),
                            App.instance().applicationContext.getString(R.string.notification_data),
                            R.drawable.ic_stat_onesignal_osde_small,
                            R.drawable.button_transparent_background_rounded,
                            App.instance().applicationContext,
                            CommonApp.getCurrentActivity()!!.javaClass
                        )
                    }
                } else if (type.equals("NOT", ignoreCase = true) &&
                    (CommonApp.getCurrentActivity() != null && CommonApp.getCurrentActivity() !is VideoCallActivity ||
                            CommonApp.getCurrentActivity() == null)) {
                    // NOT messages are handled unless the current activity is a VideoCallActivity:
                    // the screen is woken first, then the record is stored and a sound is played.
                    if (!isScreenAwake) Utils.turnOnScreen(App.instance().applicationContext)
                    CommonApp.controller().createNotification(notification)
                    Utils.soundNotification(App.instance().applicationContext)
                }
            }
        }
    }
}
