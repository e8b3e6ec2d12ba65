/*
 * Keeps small app settings and flags in one private SharedPreferences file, named after the
 * package, with a setter and getter per value. Each getter supplies its own default when the key
 * is absent. For example, the endpoint defaults to an empty string, location to 0, permission
 * checks to true, and the assistance link and WhatsApp number to null. saveWsEndpoint,
 * saveForceLocation, saveDebugMode and saveVcHash write with commit(); the other setters use
 * apply().
 */
package ar.com.dorravan.doc24commons.controllers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Clase encargada de administrar las Shared Preferences
 */

public class SharedPreferencesController {
    /**
     * Obtained once in the constructor and shared by every getter and setter.
     */
    private SharedPreferences sp;
    private Context context;


    public
    SharedPreferencesController(Context context) {
        this.context = context;
        // The package name is the file name and MODE_PRIVATE keeps it private to the app.
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Guarda la url del websocket
     */
    public
    void saveWsEndpoint(String endpoint) {
        // commit() writes synchronously, so the endpoint is on disk when this method returns.
        SharedPreferences.Editor userEditor = sp.edit();
        userEditor.putString("endpoint", endpoint);
        userEditor.commit();
    }

    public
    String getWsEndpoint() {
        return sp.getString("endpoint", "");
    }

    public
    void saveForceLocation(int locationId) {
        SharedPreferences.Editor userEditor = sp.edit();
        userEditor.putInt("location", locationId);
        userEditor.commit();
    }

    /**
     * Returns 0 when nothing was saved, so an unset location reads the same as a saved 0.
     */
    public
    int getForceLocation() {
        return sp.getInt("location", 0);
    }

    public
    void saveDebugMode(boolean debugMode) {
        SharedPreferences.Editor userEditor = sp.edit();
        userEditor.putBoolean("debugmode", debugMode);
        userEditor.commit();
    }

    public
    boolean getDebugMode() {
        return sp.getBoolean("debugmode", false);
    }

    /**
     * Hash, channel and brand go in one edit and are committed together. The three getters below
     * read them back, defaulting to an empty string and 0.
     */
    public
    void saveVcHash(String hash, int channel, int brand) {
        SharedPreferences.Editor userEditor = sp.edit();
        userEditor.putString("sp_vc_hash", hash);
        userEditor.putInt("sp_vc_channel", channel);
        userEditor.putInt("sp_vc_brand", brand);
        userEditor.commit();
    }

    public
    String getVcHash() {
        return sp.getString("sp_vc_hash", "");
    }

    public
    int getVcChannel() {
        return sp.getInt("sp_vc_channel", 0);
    }


    public
    int getVcBrand() {
        return sp.getInt("sp_vc_brand", 0);
    }

    /**
     * apply() queues the disk write and returns at once. A read right after still sees the new
     * value from memory.
     */
    public
    void setCallInProgressOrFinished(boolean value) {
        SharedPreferences.Editor userEditor = sp.edit();
        userEditor.putBoolean("call_in_progress_or_finished", value);
        userEditor.apply();
    }

    public
    boolean isCallInProgressOrFinished() {
        return sp.getBoolean("call_in_progress_or_finished", false);
    }

    /**
     * The permission string itself is the key, so it lives beside the fixed keys of this file. A
     * permission never stored reads as true in isFirstTimeAskingPermission.
     */
    public
    void setFirstTimeAskingPermission(String permission, boolean isFirstTime) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(permission, isFirstTime);
        editor.apply();
    }

    public
    boolean isFirstTimeAskingPermission(String permission) {
        return sp.getBoolean(permission, true);
    }

    public
    void setMedicalAssistanceLink(String link) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("medical_assistance_link", link);
        editor.apply();
    }

    /**
     * Defaults to null, unlike getWhatsAppText, which defaults to an empty string; callers must
     * check for null.
     */
    public
    String getMedicalAssistanceLink() {
        return sp.getString("medical_assistance_link", null);
    }

    public
    void setWhatsAppNumber(String number) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("whatsapp_number", number);
        editor.apply();
    }

    /**
     * Also defaults to null when no number has been saved.
     */
    public
    String getWhatsAppNumber() {
        return sp.getString("whatsapp_number", null);
    }

    public
    void setWhatsAppText(String text) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("whatsapp_text", text);
        editor.apply();
    }

    public
    String getWhatsAppText() {
        return sp.getString("whatsapp_text", "");
    }

    public
    void saveNotificationPermissionDeniedCount(int count) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("notification_permission_denied_count", count);
        editor.apply();
    }

    /**
     * Starts at 0; the caller supplies the full new count each time, since nothing here increments
     * it.
     */
    public
    int getNotificationPermissionDeniedCount() {
        return sp.getInt("notification_permission_denied_count", 0);
    }

    public
    void setUploadFileEnabled(boolean enabled) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("file_upload_enabled", enabled);
        editor.apply();
    }

    /**
     * Defaults to false, so uploads read as disabled until setUploadFileEnabled(true) has been
     * stored.
     */
    public
    boolean isFileUploadEnabled() {
        return sp.getBoolean("file_upload_enabled", false);
    }
}
