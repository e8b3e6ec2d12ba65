/*
 * Gives callers one object for both remote requests and the local store. Every method except
 * logout passes its arguments unchanged to a single call on api() or db(), both inherited from
 * Controller. Remote operations return nothing and report their outcome through the callback they
 * are given. The exception is attachVideoCallImage, which also returns the okhttp Call. Local
 * operations on the session and notifications return their results directly. Only logout touches
 * both sides: it clears the stored session before it sends the remote request.
 */
package ar.com.dorravan.doc24commons.controllers;

import android.content.Context;
import android.graphics.Bitmap;

import ar.com.dorravan.doc24commons.interfaces.Callback;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.User;

import java.io.File;

import okhttp3.Call;

/**
 * Clase controladora de la información. Delega en Api y en DbController.
 */

public class DataController extends Controller {

    /**
     * Hands context and baseUrl straight to Controller; this class adds no fields of its own.
     */
    public
    DataController (Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * Reads the user from the local session store through db(); no network request is made.
     */
    public
    User getCurrentUser() {
        return this.db().getCurrentUser();
    }

    public
    void getCountries(ListCallback callback) {
        this.api().getCountries(callback);
    }

    /**
     * Sends only the credentials and device data. Nothing here saves the resulting user locally;
     * that is a separate call to startSession.
     */
    public
    void login(String mail, String password, String app_version, String platform, String platform_version, String manufacturer, String model, String carrier, PushUser pushUser, int brand, ObjectCallback callback) {
        this.api().login(mail, password, app_version, platform, platform_version, manufacturer, model, carrier, pushUser, brand, callback);
    }

    /**
     * Removes the locally stored user only; unlike logout, the server is not contacted.
     */
    public
    void clearSession() {
        this.db().removeUser();
    }

    /**
     * Passes the session store's boolean result back unchanged.
     */
    public
    boolean startSession(User user) {
        return this.db().saveUser(user);
    }

    /**
     * The public name says session, but the call forwarded to is getPrecallToken; the result
     * arrives in the callback.
     */
    public
    void getPrecallSession(User user, ObjectCallback callback) {
        this.api().getPrecallToken(user, callback);
    }

    public
    void getTerms(ObjectCallback callback) {
        this.api().getTerms(callback);
    }

    /**
     * Here brand is a String, while login takes an int brand; each is forwarded as given.
     */
    public
    void signup(User user, Bitmap photo, String brand, String app_version, String platform, String platform_version, String manufacturer, String model, String carrier, PushUser pushUser, ObjectCallback callback) {
        this.api().signup(user, photo, brand, app_version, platform, platform_version, manufacturer, model, carrier, pushUser, callback);
    }

    public
    void getIdentificationTypes(Country country, ListCallback callback) {
        this.api().getIdentificationTypes(country, callback);
    }

    public
    void getLanguages(ListCallback callback){
        this.api().getLanguages(callback);
    }

    public
    void getWaitingRoomAds(User user, ListCallback callback) {
        this.api().getWaitingRoomAds(user, callback);
    }

    /**
     * Short form that sends no reason, comment or rating; the overload below carries those.
     */
    public
    void cancelConsultation(User user, Consultation consultation, Callback callback) {
        this.api().cancelConsultation(user, consultation, callback);
    }

    /**
     * Besides the cancellation reason and comment, this overload passes on the user's rating.
     */
    public
    void cancelConsultation(User user, Consultation consultation, int reason, String comment, double rating, Callback callback) {
        this.api().cancelConsultation(user, consultation, reason, comment, rating, callback);
    }

    public
    void getActiveConsultations(User user, ListCallback callback) {
        this.api().getActiveConsultations(user, callback);
    }

    public
    void getConsultationAccess(User user, Consultation consultation, ListCallback callback) {
        this.api().getConsultationAccess(user, consultation, callback);
    }

    /**
     * Companion of getConsultationAccess that reports through a plain Callback instead of a
     * ListCallback.
     */
    public
    void mockConsultationAccess(User user, Consultation consultation, Callback callback) {
        this.api().mockConsultationAccess(user, consultation, callback);
    }

    public
    void rateConsultation(User user, Consultation consultation, Atention rating, Callback callback) {
        this.api().rateConsultation(user, consultation, rating, callback);
    }

    public
    void expireConsultation(User user, Consultation consultation, Callback callback) {
        this.api().expireConsultation(user, consultation, callback);
    }

    public
    void enterConsultation(User user, Consultation consultation, Atention atention, String deviceName, ObjectCallback callback) {
        this.api().enterConsultation(user, consultation, atention, deviceName, callback);
    }

    public
    void endConsultation(User user, Consultation consultation, Atention atention, Callback callback) {
        this.api().endConsultation(user, consultation, atention, callback);
    }

    /**
     * Returns the Call built by api(), which the caller can keep and cancel. The file, mime type,
     * size (as a String) and name are forwarded untouched, and completion is still reported
     * through the callback.
     */
    public
    Call attachVideoCallImage(User user, Consultation consultation, String description, File file, String mime, String size, String name, ObjectCallback callback) {
        return this.api().attachVideoCallImage(user, consultation, description, file, mime, size, name, callback);
    }

    public
    void getInfoCancelConsultation(User user, String languageTag, ObjectCallback callback) {
        this.api().getInfoCancelConsultation(user, languageTag, callback);
    }

    /**
     * The session is cleared before the request is sent, so it stays removed whatever the callback
     * later reports. The user must therefore be passed in rather than read back from the store.
     */
    public
    void logout(User user, Callback callback) {
        this.clearSession();
        this.api().logout(user, callback);
    }

    public
    void getUploads(User user, Consultation consultation, ListCallback callback) {
        this.api().getUploads(user, consultation, callback);
    }

    /**
     * Forwards to getAccessToken on the api side.
     */
    public
    void accessToken(User user, ObjectCallback callback) {
        this.api().getAccessToken(user, callback);
    }

    /**
     * Identifies the consultation by its int id rather than by a Consultation object.
     */
    public
    void getConsultationState(User user, int consultation_id, ObjectCallback callback) {
        this.api().getConsultationState(user, consultation_id, callback);
    }

    /**
     * The notification methods act on the local store only. This one returns the store's boolean
     * unchanged.
     */
    public
    boolean createNotification(Notification notification) {
        return this.db().createNotification(notification);
    }

    public
    void deleteAllNotifications() {
        this.db().deleteAllNotifications();
    }

    public
    void setNotificationRead(int notificationID, int readAt) {
        this.db().setNotificationRead(notificationID, readAt);
    }

    /**
     * Returns whatever int the notification store yields for this patient id.
     */
    public
    int getChatIfExist(int patientId) {
        return this.db().getChatIfExist(patientId);
    }

    public
    void checkVersion(String platform, String application, ObjectCallback callback) {
        this.api().checkVersion(platform, application, callback);
    }

    /**
     * Logs in with a brand id and an external token instead of mail and password. Like login, it
     * stores nothing locally.
     */
    public
    void externalLogin(int brandId, String token, ObjectCallback callback) {
        this.api().externalLogin(brandId, token, callback);
    }

    public
    void updatePushData(User user, String app_version, String app_build, String platform, String platform_version, String manufacturer, String model, String carrier, PushUser pushUser, ObjectCallback callback) {
        this.api().updatePushData(user, app_version, app_build, platform, platform_version, manufacturer, model, carrier, pushUser, callback);
    }

    public
    void getTestToken(ObjectCallback objectCallback){
        this.api().getTestToken(objectCallback);
    }

    public
    void getInfoSharedVc(int channel, String vcHash, int brand, ObjectCallback callback) {
        this.api().getInfoSharedVc(channel, vcHash, brand, callback);
    }

    /**
     * Thirteen values reach the api call in this exact order, eleven of them Strings. Swapping two
     * adjacent String arguments would still compile but send the wrong field, so keep the order in
     * step with the api signature.
     */
    public
    void confirmSharedVc(SharedVc vc, PushUser pushUser, String adult_firstname, String adult_lastname, String adult_document_number, String adult_relation, String app_version, String app_build, String platform, String platform_version, String manufacturer, String model, String carrier, ObjectCallback callback) {
        this.api().confirmSharedVc(vc, pushUser, adult_firstname, adult_lastname, adult_document_number, adult_relation, app_version, app_build, platform, platform_version, manufacturer, model, carrier, callback);
    }

    public
    void getCancelConsultationCauses(User user, ListCallback callback) {
        this.api().getCancelConsultationCauses(user, callback);
    }

    /**
     * Three overloads: no extra data, free-text reject notes, or an int reason plus a comment.
     * Each forwards to the api overload with the same parameters.
     */
    public
    void returnConsultation(User user, Consultation consultation, Callback callback) {
        this.api().returnConsultation(user, consultation, callback);
    }

    public
    void returnConsultation(User user, Consultation consultation, String rejectNotes, Callback callback) {
        this.api().returnConsultation(user, consultation, rejectNotes, callback);
    }

    public
    void returnConsultation(User user, Consultation consultation, int reason, String comment, Callback callback) {
        this.api().returnConsultation(user, consultation, reason, comment, callback);
    }

    public
    void getPreviousConsultations(User user, ObjectCallback callback){
        this.api().getPreviousConsultations(user, callback);
    }

    public
    void getConsultationDetail(User user, int consultationId, ObjectCallback callback){
        this.api().getConsultationDetail(user, consultationId, callback);
    }

    /**
     * The language string is forwarded as given.
     */
    public
    void getWaitingRoomContent(User user, String language, ObjectCallback callback) {
        this.api().getWaitingRoomContent(user, language, callback);
    }

    public void getLinkConfig(int brandId, ObjectCallback callback) {
        this.api().getLinkConfig(brandId, callback);
    }

    /**
     * Identifies the consultation and the file by int ids and reports through an ObjectCallback.
     */
    public void deleteFile(User user, int consultationId, int fileId, ObjectCallback objectCallback) {
        this.api().deleteFile(user, consultationId, fileId, objectCallback);
    }

    /**
     * Unlike the other consultation calls, this takes a user id and psToken instead of a User
     * object.
     */
    public void getFileList(int userId, String psToken, int consultationId, ListCallback callback) {
        this.api().getFileList(userId, psToken, consultationId, callback);
    }
}
