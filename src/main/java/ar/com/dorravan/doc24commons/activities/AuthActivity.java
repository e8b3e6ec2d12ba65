/*
 * Base for screens that need a logged-in user: onCreate reads the current user from the shared
 * DataController and keeps it in a field. With no user, kickout clears the session and deletes all
 * notifications, and onCreate returns early, leaving the field null.
 */
package ar.com.dorravan.doc24commons.activities;

import android.os.Bundle;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.interfaces.AuthSessionClosed;
import ar.com.dorravan.doc24commons.model.User;

public class AuthActivity extends BaseActivity implements AuthSessionClosed {

    /**
     * Stays null when onCreate found no current user, so subclasses should not assume it is set.
     */
    protected User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = CommonApp.controller().getCurrentUser();
        if (user == null) {
            kickout();
            return;
        }
        this.user = user;
    }

    @Override
    public void kickout() {
        CommonApp.controller().clearSession();
        CommonApp.controller().deleteAllNotifications();
    }

    public void setCallInProgressOrFinished(boolean callAttended) {
        CommonApp.sp().setCallInProgressOrFinished(callAttended);
    }

    /**
     * Clears only the session, not the notifications that kickout also removes, then closes this
     * screen.
     */
    protected void closeSession() {
        CommonApp.controller().clearSession();
        finish();
    }
}
