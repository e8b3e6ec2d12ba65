/*
 * Contract an app implements so shared code can reach app-level details: version data, the current
 * Activity, launch targets, notification and waiting-room images, analytics and restart.
 */
package ar.com.dorravan.doc24commons.interfaces;

import android.app.Activity;
import android.content.Context;

public interface PSApp {
    Integer getAppVersionCode();

    String getAppVersionName();

    Activity getCurrentActivity();

    void setCurrentActivity(Activity currentActivity);

    void sendScreenToAnalytics(Context appContext, String screenName);

    Class<?> getMainActivityReference();
    Class<?> getLandingActivityReference();

    void CallMainDocCalling();
    void callMainActivity();

    int getNotificationIconLarge();
    int getNotificationIconSmall();

    void restartApp();

    int[] getWaitingRoomImages();

    int getIconNavBar();

    /**
     * Hands its result to the callback instead of returning a value.
     */
    void getOneSignalPushUser(ObjectCallback callback);
}
