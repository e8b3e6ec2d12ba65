/*
 * Application entry point for this branded app. onCreate stores the instance and application
 * context in statics and starts the shared library with the production endpoint and brand. It then
 * brings up Firebase, Iconify, Branch, Crashlytics and OneSignal, and registers two push handlers.
 * The static controller() and sp() build their controllers lazily from the stored context, so they
 * must not run before onCreate. The PSApp hooks give the shared code this app's activity classes,
 * icons, version, waiting-room images and per-endpoint analytics. The handlers read a push's type
 * and consultation id from either a flat payload or a stacked_notifications array, then record,
 * show or route to an activity.
 */
package ar.com.dorravan.osde;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.VideoCallActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.controllers.DataController;
import ar.com.dorravan.doc24commons.controllers.SharedPreferencesController;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.interfaces.PSApp;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.osde.activities.LandingActivity;
import ar.com.dorravan.osde.activities.MainActivity;
import ar.com.dorravan.osde.activities.SplashActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import io.branch.referral.Branch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application implements PSApp {

	/* PROPIEDADES PRIVADAS */
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set in onCreate, so instance() returns null before the Application is created.
	 */
	private static App _instance;
	private static SharedPreferencesController _spController;
	private static Context _context;
	private static DataController _dataController;
	/**
	 * Static and written only through setCurrentActivity; both push handlers branch on whether it
	 * is null and on its runtime type.
	 */
	private static Activity currentActivity;
	/**
	 * Filled on the first getWaitingRoomImages call and reused after that.
	 */
	private int[] waitingRoomImages;

	public void onCreate() {
		super.onCreate();
		// The statics are assigned first because init(), controller() and sp() all read _context.
		App._instance = this;
		App._context = getApplicationContext();
		CommonApp.init(App._context, "https://api.service.example", Doc24Constants.Brand.BRAND_OSDE);
		// FirebaseInitProvider does this first where the host starts providers; a no-op then.
		FirebaseApp.initializeApp(this);
		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// init() runs after FirebaseApp.initializeApp, because FirebaseCrashlytics.getInstance
		// needs the default Firebase app to exist.
		init();

		// The first level sets logcat output to verbose; the second turns off on-screen alert
		// logging.
		OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

		// OneSignal Initialization
		OneSignal.initWithContext(this);
		// The OneSignal app id comes from the build configuration, not from code.
		OneSignal.setAppId(BuildConfig.ONESIGNAL_KEY);
		OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());
		// Both handlers are inner classes, so they can reach the outer App for getString,
		// startActivity and the icon getters.
		OneSignal.setNotificationWillShowInForegroundHandler(new NotificationReceivedHandler());

		OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
		OneSignal.setLocationShared(false);
	}

	private static void init() {

		Iconify.with(new FontAwesomeModule());

		// Branch logging for debugging
		Branch.enableLogging();

		// Branch object initialization
		Branch.getAutoInstance(App._context);
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
	}

	/**
	 * This lazy creation is not synchronized, so it relies on calls coming from one thread. The
	 * first call builds the controller from _context and CommonApp.WS_ENDPOINT, and later calls
	 * return that same instance.
	 */
	public static DataController controller() {
		if (App._dataController == null) {
			App._dataController = new DataController(App._context, CommonApp.WS_ENDPOINT);
		}

		return App._dataController;
	}

	public static App instance() {
		return App._instance;
	}

	public static SharedPreferencesController sp() {
		if (App._spController == null) {
			App._spController = new SharedPreferencesController(App._context);
		}

		return App._spController;
	}

	public void setCurrentActivity(Activity newActivity) {
		App.currentActivity = newActivity;
	}

	public Activity getCurrentActivity() {
		return App.currentActivity;
	}

	public Class<MainActivity> getMainActivityReference() {
		return MainActivity.class;
	}

	public Class<LandingActivity> getLandingActivityReference() {
		return LandingActivity.class;
	}

	public Class<SplashActivity> getSplashActivityReference() {
		return SplashActivity.class;
	}

	/**
	 * Resets shared state, schedules SplashActivity 100 ms ahead through AlarmManager, then ends
	 * the process. The alarm is held by the system, so it still fires after System.exit(0).
	 * FLAG_CANCEL_CURRENT replaces any pending intent with the same request code. FLAG_IMMUTABLE
	 * is required on newer Android versions.
	 */
	public void restartApp() {
		CommonApp.initializeApp();

		Intent mStartActivity = new Intent(App._context, SplashActivity.class);
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(App._context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) App._context.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	public String getAppVersionName() {
		return BuildConfig.VERSION_NAME;
	}

	public Integer getAppVersionCode() {
		return BuildConfig.VERSION_CODE;
	}

	public int getIconNavBar() {
		return R.drawable.logo;
	}

	public void sendScreenToAnalytics(Context appContext, String screenName) {
		Bundle params = new Bundle();
		switch (CommonApp.WS_ENDPOINT) {
			case "https://test-api.service.example":
				params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_test");
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
				break;
			case "https://demo-api.service.example":
				params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_demo");
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
				break;
			case "https://api.service.example":
				params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_prod");
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
				break;
			case "https://dev-api.service.example":
				params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen_dev");
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
				break;
		}
	}

	public int getNotificationIconSmall() {
		return R.drawable.ic_stat_onesignal_osde_small;
	}

	public int getNotificationIconLarge() {
		return R.drawable.ic_stat_onesignal_osde_large;
	}

	public void callMainActivity() {
		MainActivity.start(App._context);
	}

	public void CallMainDocCalling() {
	}

	@Override
	public void getOneSignalPushUser(ObjectCallback callback) {
		PushUser pu = new PushUser();
		// Device state can be null before OneSignal has registered, and then both ids fall back to
		// an empty string. The callback runs synchronously, with null as its first argument.
		pu.userId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getUserId() : "";
		pu.registrationId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getPushToken() : "";
		callback.done(null, pu);
	}

	@Override
	public int[] getWaitingRoomImages() {
		// The array is built once with six drawables and the same array is returned each time.
		if (waitingRoomImages == null || waitingRoomImages.length == 0) {
			waitingRoomImages = new int[]{R.drawable.img_ani_sala_espera_01, R.drawable.img_ani_sala_espera_02,
				R.drawable.img_ani_sala_espera_03, R.drawable.img_ani_sala_espera_04, R.drawable.img_ani_sala_espera_05,
				R.drawable.img_ani_sala_espera_06};
		}
		return waitingRoomImages;
	}

	/**
	 * Runs when a push arrives while the app is in the foreground. Notifications without
	 * additional data are left alone, and complete is not called for them.
	 */
	private class NotificationReceivedHandler implements OneSignal.OSNotificationWillShowInForegroundHandler {
		@Override
		public void notificationWillShowInForeground(OSNotificationReceivedEvent osNotificationReceivedEvent) {
			JSONObject data = osNotificationReceivedEvent.getNotification().getAdditionalData();
			if (data != null) {

				String text = osNotificationReceivedEvent.getNotification().getBody();

				String cType = null;
				int cId = 0;

				// complete(null) tells OneSignal not to display this notification, and the early
				// return skips the recording and routing below.
				if (CommonApp.sp().isCallInProgressOrFinished()) {
					// Si ya se esta realizando una videoconsulta (o se acaba de terminar)
					// Evita que se lance una segunda videoconsulta.
					osNotificationReceivedEvent.complete(null);
					return;
				}

				// For a stacked payload the last element is used. An empty array makes the index
				// -1, getJSONObject throws, and cType stays null, so nothing further happens.
				if (data.has("stacked_notifications")) {
					try {
						JSONArray stackedNotifications = data.optJSONArray("stacked_notifications");
						// tomamos la ultima notificacion recibida
						JSONObject notification = stackedNotifications.getJSONObject(stackedNotifications.length() - 1);
						cType = notification.optString("type", null);
						cId = notification.optInt("id_consulta_chat", 0);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					cType = data.optString("type", null);
					cId = data.optInt("id_consulta_chat", 0);
				}

				// With no type, nothing is recorded and complete is not called on this path.
				if (cType != null) {
					Notification notification = new Notification();
					notification.idConsultation = cId;
					notification.type = cType;
					notification.text = text;
					notification.time = System.currentTimeMillis();
					notification.state = true;

					boolean isScreenOn = Utils.isScreenAwake(App._context);

					// For the VC type, the notification is always stored and all OneSignal
					// notifications are cleared. The screen wake, local notification and complete
					// call happen only when no activity is set.
					if (cType.equalsIgnoreCase(Notification.NOTIFICATION_TYPE_VC)) {

						CommonApp.controller().createNotification(notification);
						OneSignal.clearOneSignalNotifications();
						if (App.currentActivity == null) {

							// The static flag is set before the local notification is shown, so it
							// is already in place when SplashActivity is opened from it.
							WaitingRoomActivity.ALREADY_CALL = true;

							if (!isScreenOn) {
								Utils.turnOnScreen(App._context);
							}

							// The local notification opens the class returned by
							// getSplashActivityReference, with this app's small and large icons.
							Utils.showNotification(App.this.getString(R.string.notification_title),
								App.this.getString(R.string.notification_data), getNotificationIconSmall(),
								getNotificationIconLarge(), App._context, getSplashActivityReference());

							osNotificationReceivedEvent.complete(osNotificationReceivedEvent.getNotification());
						}

					} else if (cType.equalsIgnoreCase("NOT")) {

						// The two clauses add up to anything but a VideoCallActivity. With
						// MainActivity or no activity the notification is stored and a sound
						// plays; during a video call nothing happens. complete is never called for
						// this type.
						if ((App.currentActivity != null && !(App.currentActivity instanceof VideoCallActivity))
							|| (App.currentActivity == null)) {

							if (!isScreenOn) {
								Utils.turnOnScreen(App._context);
							}

							CommonApp.controller().createNotification(notification);
							Utils.soundNotification(App._context);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs when the user taps a push, and parses the payload the same way as the foreground
	 * handler.
	 */
	private class NotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
		@Override
		public void notificationOpened(OSNotificationOpenedResult osNotificationOpenedResult) {
			String push = osNotificationOpenedResult.getNotification().getRawPayload();
			int cId = 0;
			String cType = null;
			JSONObject data = null;

			// Additional data is read only when a raw payload exists; otherwise data stays null
			// and the method does nothing.
			if (push != null) {
				data = osNotificationOpenedResult.getNotification().getAdditionalData();
			}

			if (data != null) {
				if (data.has("stacked_notifications")) {
					try {
						JSONArray stackedNotifications = data.optJSONArray("stacked_notifications");
						// The opened handler takes the first stacked element, unlike the
						// foreground handler, which takes the last.
						JSONObject notification = stackedNotifications.getJSONObject(0);
						cType = notification.optString("type", null);
						cId = notification.optInt("id_consulta_chat", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					cType = data.optString("type", null);
					cId = data.optInt("id_consulta_chat", 0);
				}

				if (cType != null) {
					// For any non-null type, the id returned by getChatIfExist is the one marked
					// read, before type-specific routing.
					int consultationId = CommonApp.controller().getChatIfExist(cId);
					CommonApp.controller().setNotificationRead(consultationId, Notification.NOTIFICATION_READ);

					if (cType.equalsIgnoreCase("NOT")) {

						// Si la sala de espera esta abierta con una consulta, volvemos a ella
						if (App.currentActivity != null && App.currentActivity instanceof WaitingRoomActivity
							&& WaitingRoomActivity.CONSULTATION != null) {
							Intent i = new Intent(App._instance, WaitingRoomActivity.class);
							// startActivity is called from the Application context, not an
							// Activity, so FLAG_ACTIVITY_NEW_TASK is required.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							return;
						}

						Intent i = new Intent(App._instance, SplashActivity.class);
						// REORDER_TO_FRONT brings an existing SplashActivity in the task forward
						// instead of stacking a new copy on top.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
					}
				}
			}
		}
	}
}
