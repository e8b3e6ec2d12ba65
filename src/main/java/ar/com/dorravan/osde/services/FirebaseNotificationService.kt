/*
 * Turns Firebase data messages into Notification records and reacts by type; messages with no
 * data, or whose type fails Utils.isValid, are dropped. A video-call message is stored, OneSignal
 * notifications are cleared and a system notification is shown that targets SplashActivity when no
 * activity is current, or the current activity's class otherwise.
 * WaitingRoomActivity.ALREADY_CALL, which the OneSignal handler also reads and sets, blocks
 * repeated calls. A NOT message wakes the screen if needed, is stored and plays a sound, unless a
 * VideoCallActivity is in front.
 */
package ar.com.dorravan.osde.services

import ar.com.dorravan.doc24commons.CommonApp
import ar.com.dorravan.doc24commons.activities.VideoCallActivity
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity
import ar.com.dorravan.doc24commons.model.Notification
import ar.com.dorravan.doc24commons.utils.Utils
import ar.com.dorravan.osde.App
import ar.com.dorravan.osde.R
import ar.com.dorravan.osde.activities.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.onesignal.OneSignal

class FirebaseNotificationService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            // Missing keys fall back to a default instead of throwing, and the type check below
            // decides whether handling goes on.
            val type = data.getOrDefault("type", "")
            if (!Utils.isValid(type)) return

            val text = data.getOrDefault("body", "")
            val notification = Notification().apply {
                this.type = type
                this.text = text
                this.time = System.currentTimeMillis()
                this.state = true
            }

            val isScreenAwake = Utils.isScreenAwake(App.instance().applicationContext)
            val currentActivity = CommonApp.getCurrentActivity()

            if (type.equals(Notification.NOTIFICATION_TYPE_VC, ignoreCase = true)) {
                // Once ALREADY_CALL is set, later video-call messages end here; this handler sets
                // it only in the branch where no activity is current.
                if (WaitingRoomActivity.ALREADY_CALL) return
                CommonApp.controller().createNotification(notification)
                OneSignal.clearOneSignalNotifications()
                notification.state = false
                // With no current activity the flag is set and the screen woken before the
                // notification, which then opens SplashActivity.
                if (currentActivity == null) {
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
                        currentActivity.javaClass
                    )
                }
            } else if (type.equals("NOT", ignoreCase = true) &&
                (CommonApp.getCurrentActivity() != null && CommonApp.getCurrentActivity() !is VideoCallActivity ||
                        CommonApp.getCurrentActivity() == null)) {
                // The condition above comes down to: there is no current activity, or the current
                // activity is not a VideoCallActivity. During a video call, NOT messages are
                // dropped without a record.
                if (!isScreenAwake) Utils.turnOnScreen(App.instance().applicationContext)
                CommonApp.controller().createNotification(notification)
                Utils.soundNotification(App.instance().applicationContext)
            }
        }
    }
}
