package ar.com.dorravan.doc24commons.model;

/**
 * The device's push registration (OneSignal user and registration ids, Firebase token), sent with
 * login, signup, confirmation and update-push-data. Built locally, never read from JSON.
 */
public class PushUser {

    public String userId;

    public String registrationId;

    public String firebaseToken;
}
