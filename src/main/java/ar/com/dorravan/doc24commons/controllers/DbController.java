/*
 * Wraps two local data sources and forwards each public call to one of them: one source for the
 * stored user session and one for notifications. Each source is built and opened by its private
 * getter on first use, then reused for the life of this object. No source is opened until a method
 * actually needs it.
 */
package ar.com.dorravan.doc24commons.controllers;

import android.content.Context;

import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.persistent.NotificationDataSource;
import ar.com.dorravan.doc24commons.persistent.SessionDataSource;

import java.util.ArrayList;

/**
 * Clase encargada de definir de administrar los datos locales de la aplicación.
 */

public class DbController {
    private Context context;
    /**
     * Both sources stay null until their getter first runs. Reach them only through session() and
     * notification() so they are opened before use.
     */
    private SessionDataSource session;
    private NotificationDataSource notification;


    public
    DbController(Context context) {
        this.context = context;
    }

    /**
     * Creation and open() happen together inside the null check, so every later call gets the same
     * already-opened source.
     */
    private
    SessionDataSource session() {
        if (this.session == null) {
            this.session = new SessionDataSource(this.context);
            this.session.open();
        }

        return this.session;
    }

    /**
     * Same lazy pattern as session(), applied to the notification store.
     */
    private
    NotificationDataSource notification() {
        if (this.notification == null) {
            this.notification = new NotificationDataSource(this.context);
            this.notification.open();
        }

        return this.notification;
    }

    public
    User getCurrentUser() {
        return this.session().getCurrentSession();
    }

    public
    boolean saveUser(User user) {
        return this.session().createSession(user);
    }

    public
    void removeUser() {
        this.session().deleteSession();
    }

    /**
     * The lookups, counts and updates below all go through notification(), so whichever runs first
     * opens that store.
     */
    public
    Notification getNotificatiobById(int notificationId) {
        return this.notification().getNotificationById(notificationId);
    }

    public
    ArrayList<Notification> getAllNotification() {
        return this.notification().getAllNotification();
    }

    public
    ArrayList<Notification> getAllNotification(int type) {
        return this.notification().getAllNotification(type);
    }

    public
    boolean createNotification(Notification notification) {
        return this.notification().createNotification(notification);
    }

    public
    void deleteNotificationById(int notificationId) {
        this.notification().deleteNoticationByID(notificationId);
    }

    public
    void deleteAllNotifications() {
        this.notification().deleteAllNotifications();
    }

    public
    void setNotificationRead(int notificationID, int readAt) {
        this.notification().setNotificationRead(notificationID, readAt);
    }

    public
    int getChatIfExist(int patientId) {
        return this.notification().getChatIfExist(patientId);
    }

    /**
     * Both totals are read straight from the notification store with no caching here.
     */
    public
    int getTotalNotification(){
        return this.notification().getTotalNotification();
    }

    public
    int getTotalNotificationUnread(){
        return this.notification().getTotalNotificationUnread();
    }
}
