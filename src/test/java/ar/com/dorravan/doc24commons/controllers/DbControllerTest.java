/*
 * Tests the SQLite notification inbox and the stored session through the DataController from
 * CommonApp and its DbController. The first test empties the table, stores seven notices and one
 * refused notice, then checks order, paging, the unread count, chat lookup, marking as read and
 * deletion. The second test starts, replaces and clears the session user and reads it back,
 * including through App's controller.
 */
package ar.com.dorravan.doc24commons.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.osde.App;
import ar.com.dorravan.osde.StubbedAppTest;

/** Job 10: the local notification inbox and the stored session, in SQLite. */
public class DbControllerTest extends StubbedAppTest {

    /**
     * Fills only the consultation, type, text and a millisecond timestamp; the id and read state
     * are assigned by the database, as later reads show.
     */
    private static Notification notification(int consultation, String type, String text) {
        Notification n = new Notification();
        n.idConsultation = consultation;
        n.type = type;
        n.text = text;
        n.time = System.currentTimeMillis();
        return n;
    }

    /** Create, list newest first, page by PAGE_SIZE, count, unread count, find a chat, mark read, delete. */
    @Test
    public void notificationInbox() {
        DataController c = CommonApp.controller();
        DbController db = c.db();
        // Emptying the table first makes the exact counts below hold whatever earlier tests
        // stored.
        c.deleteAllNotifications();
        assertEquals(0, db.getTotalNotification());
        // Consultations 41 to 47 are stored; only consultation 43 (i == 3) gets the chat type, and
        // every other one gets the video-call type.
        for (int i = 1; i <= 7; i++) {
            assertTrue(c.createNotification(notification(40 + i, i == 3 ? Notification.NOTIFICATION_TYPE_CHAT
                    : Notification.NOTIFICATION_TYPE_VC, "Aviso " + i)));
        }
        // An unknown type with null text is refused, so the totals below stay at seven.
        assertFalse(c.createNotification(notification(50, "NOT", null)));

        ArrayList<Notification> all = db.getAllNotification();
        assertEquals(7, all.size());
        assertEquals("Aviso 7", all.get(0).text);
        // Newest first, page 0 holds Aviso 7 down to Aviso 3, and page 1 holds the remaining two,
        // Aviso 2 and then Aviso 1.
        assertEquals(5, db.getAllNotification(0).size());
        assertEquals("Aviso 2", db.getAllNotification(1).get(0).text);
        assertEquals(2, db.getAllNotification(1).size());
        assertEquals(7, db.getTotalNotificationUnread());

        // Aviso 3 is fifth newest, so its id is at index 4; consultation 44 has only a video-call
        // notice, so its lookup gives 0.
        int chat = c.getChatIfExist(43);
        assertEquals(all.get(4).id, chat);
        assertEquals(0, c.getChatIfExist(44));
        c.setNotificationRead(chat, Notification.NOTIFICATION_READ);
        assertTrue(db.getNotificatiobById(chat).state);
        assertEquals(6, db.getTotalNotificationUnread());

        // After the delete, the lookup returns null and the total drops from seven to six.
        db.deleteNotificationById(chat);
        assertNull(db.getNotificatiobById(chat));
        assertEquals(6, db.getTotalNotification());
    }

    /** startSession keeps one user for every controller; one the table can't hold leaves none; clearSession empties it. */
    @Test
    public void storedSession() {
        DataController c = CommonApp.controller();
        User u = new User();
        u.id_usuario = 7;
        u.nombre = "Eva";
        u.apellido = "Ruiz";
        u.valor_identificacion = "20111222";
        u.ps_token = "tok";
        // Stored fields come back through App's controller as well; picUrl, never set here, is
        // read back as an empty string.
        assertTrue(c.startSession(u));
        User back = App.controller().getCurrentUser();
        assertEquals(7, back.id_usuario);
        assertEquals("tok", back.ps_token);
        assertEquals("", back.picUrl);

        // With a null token the user is refused, and the user stored before it is gone too, so no
        // session is left.
        u.ps_token = null;
        assertFalse(c.startSession(u));
        assertNull(c.getCurrentUser());

        u.ps_token = "tok2";
        assertTrue(c.startSession(u));
        c.clearSession();
        assertNull(c.getCurrentUser());
    }
}
