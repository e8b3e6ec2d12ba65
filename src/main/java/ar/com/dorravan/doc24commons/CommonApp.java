/*
 * Holds process-wide configuration and shared services, and forwards app-level actions to the
 * Application that implements PSApp. init must run first: it stores the context, sets the brand,
 * and picks the endpoint, preferring a non-empty endpoint saved in shared preferences over the one
 * passed in. controller() and sp() create their objects lazily from the stored context and
 * endpoint, and initializeApp discards both so they are rebuilt on next use. Every delegating
 * method casts the stored context to PSApp, except sendScreenToAnalytics, which casts the context
 * it is given.
 */
package ar.com.dorravan.doc24commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ar.com.dorravan.doc24commons.controllers.DataController;
import ar.com.dorravan.doc24commons.controllers.SharedPreferencesController;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.interfaces.PSApp;

public class CommonApp extends Application  {

    /**
     * Read by DataController when it is first built and by BaseActivity to choose the status bar
     * color, so it must be set by init before either runs.
     */
    public static String WS_ENDPOINT;
    public static int BRAND;

    /**
     * Created on first call to controller() with the endpoint current at that moment; a later
     * change to WS_ENDPOINT does not reach an existing instance until initializeApp clears it.
     */
    private static DataController _dataController;
    private static SharedPreferencesController _spController;
    /**
     * Must implement PSApp, because every delegate below casts it; any other context makes those
     * calls throw ClassCastException.
     */
    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static void init(Context context, String apiEndpoint, int brand){
        _context = context;
        BRAND = brand;
        // _context is assigned first because sp() builds its controller from it. Example: a saved
        // endpoint of "" falls back to apiEndpoint, while any non-empty saved value wins.
        WS_ENDPOINT = !sp().getWsEndpoint().isEmpty() ? sp().getWsEndpoint() : apiEndpoint;
    }

    public static DataController controller() {
        if (_dataController == null)
            _dataController = new DataController(_context, WS_ENDPOINT);

        return _dataController;
    }

    public static SharedPreferencesController sp() {
        if (_spController == null)
            _spController = new SharedPreferencesController(_context);

        return _spController;
    }

    /**
     * Clearing both fields makes the next controller() and sp() calls rebuild them from the
     * current _context and WS_ENDPOINT, and the session is cleared only when a user is stored.
     */
    public static void initializeApp(){
        _dataController = null;
        _spController = null;
        if(controller().getCurrentUser() != null)
            controller().clearSession();
    }

    /**
     * Casts the context argument rather than the stored one, so the caller must pass the
     * Application object.
     */
    public static void sendScreenToAnalytics(Context context, String screenName){
        ((PSApp)context).sendScreenToAnalytics(context, screenName);
    }

    public static void callMainActivity() {
        ((PSApp)_context).callMainActivity();
    }

    public static void setCurrentActivity(Activity activity) {
        ((PSApp)_context).setCurrentActivity(activity);
    }

    public static Activity getCurrentActivity(){
        return ((PSApp)_context).getCurrentActivity();
    }

    public static Class<?> getMainActivityReference() {
        return ((PSApp)_context).getMainActivityReference();
    }

    public static Class<?> getLandingActivityReference() {
        return ((PSApp)_context).getLandingActivityReference();
    }

    public static String getAppVersionName(){
        return ((PSApp)_context).getAppVersionName();
    }

    /**
     * The PSApp value is turned into a string here, so callers always get text.
     */
    public static String getAppVersionCode(){
        return ((PSApp)_context).getAppVersionCode().toString();
    }

    public static void getOneSignalPushUser(ObjectCallback oneSignalCallback){
        ((PSApp)_context).getOneSignalPushUser(oneSignalCallback);
    }

    public static void restartApp(){
         ((PSApp)_context).restartApp();
    }

    public static void CallMainDocCalling(){
        ((PSApp)_context).CallMainDocCalling();
    }
    public static int getNotificationIconSmall(){
        return  ((PSApp)_context).getNotificationIconSmall();
    }

    public static int getNotificationIconLarge(){
        return  ((PSApp)_context).getNotificationIconLarge();
    }
    public static int getIconNavBar(){
        return  ((PSApp)_context).getIconNavBar();
    }

    public static int[] getWaitingRoomImages(){
        return ((PSApp)_context).getWaitingRoomImages();
    }
}
