/*
 * Tests VideoPollActivity, the rating screen after a call, with the attention finished on the
 * stubbed server in @Before. That setup also copies the attention and room ids into the
 * consultation and clears AppRate's singleton. Every poll is opened through pollScreen, which sets
 * the activity's static CONSULTATION and ATENTION before building it, so the statics must be
 * assigned first. Tests cover the bad rating sent and its outcome, the store-rating prompt after a
 * good rating, and a rating that fails with and without a local session. Two custom views are also
 * checked, each built inside an open poll.
 */
package ar.com.dorravan.doc24commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSRate;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.utils.AppRate;
import ar.com.dorravan.doc24commons.utils.PreferenceHelper;
import ar.com.dorravan.osde.StubbedAppTest;

/**
 * The poll after a finished call: the stand-in's professional called the patient in and finished
 * the attention; the poll is opened with the statics its callers set.
 */
public class VideoPollActivityTest extends StubbedAppTest {

    /**
     * Star view ids by rating: STARS[n - 1] is the star for n, so 3 stars maps to star3.
     */
    private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

    private Consultation consultation;
    private Atention atention;

    @Before
    public void aFinishedCall() throws Exception {
        consultation = storeSession();
        // The call response is parsed into an Atention, and its id then finishes that attention on
        // the server.
        atention = new Gson().fromJson(post("/stub/call", "id_consulta", "" + consultation.id), Atention.class);
        post("/stub/finish", "id_atencion", "" + atention.id);
        // as the waiting room copies them from get_acceso_atencion
        consultation.atentionId = atention.id;
        consultation.clinicId = atention.roomId;
        // a new process: AppRate counts this launch when first used
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // A static field is set with a null owner. Clearing it makes the next AppRate.with create
        // a fresh instance, which counts a launch.
        singleton.set(null, null);
    }

    private VideoPollActivity openPoll() {
        return pollScreen().get();
    }

    private ActivityController<VideoPollActivity> pollScreen() {
        // The poll takes its data from these statics rather than from intent extras, so they are
        // assigned before build, and recreate() keeps them.
        VideoPollActivity.CONSULTATION = consultation;
        VideoPollActivity.ATENTION = atention;
        return Robolectric.buildActivity(VideoPollActivity.class).setup();
    }

    /** Picks the stars and taps Continue. */
    private static void answer(VideoPollActivity poll, int stars) {
        // Clicks the star at index stars - 1, so stars must be 1 to 5; 0 or 6 throws
        // ArrayIndexOutOfBoundsException.
        poll.platformRate.findViewById(STARS[stars - 1]).performClick();
        poll.continueBtt.performClick();
    }

    private static boolean continueActive(VideoPollActivity poll) {
        return !poll.continueBtt.getChildAt(0).isClickable(); // the inactive button's cover takes the taps
    }

    private String text(int res) {
        return app.getString(res);
    }

    @Test
    public void answeringThePollSendsTheRatingAndShowsTheOutcome() {
        VideoPollActivity poll = pollScreen().recreate().get(); // turned: the same consultation
        // The title is built from the attention's professional.
        assertEquals("¿Cómo fue tu consulta con Ana Pérez?", poll.tvTitle.getText().toString());
        assertFalse(continueActive(poll));
        assertEquals(View.GONE, poll.etComments.getVisibility());

        // Back without a rating only shows a toast; the screen stays open.
        poll.onBackPressed();
        assertEquals(text(R.string.rate_your_experience), ShadowToast.getTextOfLatestToast());
        assertFalse(poll.isFinishing());

        // Three stars already count as a bad rating here: the comments box appears, and the
        // outcome later carries BAD_REVIEW.
        poll.platformRate.findViewById(R.id.star3).performClick();
        assertEquals(text(R.string.rate_3), poll.tvRate.getText().toString());
        assertEquals(View.VISIBLE, poll.etComments.getVisibility());
        assertTrue(continueActive(poll));
        poll.etComments.setText("Tardó en conectar");
        poll.continueBtt.performClick();
        waitUntil(poll::isFinishing);

        // What the server stored for this attention: platform rating 3 with the typed detail, a
        // professional rating of "0", and the room and professional ids copied in the @Before.
        Map<String, String> sent = server.rating(atention.id);
        assertEquals("3", sent.get("calificacion_plataforma"));
        assertEquals("Tardó en conectar", sent.get("detalle_plataforma"));
        assertEquals("0", sent.get("calificacion_profesional"));
        assertEquals("" + atention.roomId, sent.get("id_consultorio"));
        assertEquals("" + atention.professionalId, sent.get("id_profesional"));
        Intent next = shadowOf(poll).getNextStartedActivity();
        assertEquals(EndConsultationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("BAD_REVIEW", false));
        assertNull(ShadowDialog.getLatestDialog()); // a bad rating never asks for a store rating
    }

    @Test
    public void starsShowTheRateInTheStarColorTheLayoutGives() {
        // PSRate takes rate 2 and starColor #FF0000 from the attribute set; the colour reads back
        // as 0xFFFF0000, the same red with full alpha.
        PSRate stars = new PSRate(openPoll(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rate, "2").addAttribute(R.attr.starColor, "#FF0000").build());
        assertEquals(0xFFFF0000, ((TextView) stars.findViewById(R.id.star2)).getCurrentTextColor());
    }

    @Test
    public void aButtonInAThemedContextLeavesLoading() {
        // Built in a themed wrapper context; turning loading on, then off, and running the looper
        // must leave the loading view GONE.
        PSButtonMain button = new PSButtonMain(new ContextThemeWrapper(openPoll(), R.style.fullHeightDialog), null);
        button.setLoading(true);
        button.setLoading(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aGoodRatingAsksForAStoreRatingOnceItsConditionsHold() {
        // With one earlier launch and one earlier good rating stored, a 5-star answer raises the
        // rating count to 2, and the store prompt shows.
        PreferenceHelper.setLaunchTimes(app, 1);          // an earlier launch
        PreferenceHelper.setPlatformRateNumber(app, 1);   // an earlier good rating
        VideoPollActivity poll = openPoll();
        answer(poll, 5);
        waitUntil(poll::isFinishing);

        assertEquals(2, PreferenceHelper.getPlatformRateNumber(app));
        assertFalse(shadowOf(poll).getNextStartedActivity().hasExtra("BAD_REVIEW"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // later
        shadowOf(Looper.getMainLooper()).idle();
        // "Later" sets the remind time in the future, so shouldShowRateDialog is false right
        // afterwards.
        assertTrue(PreferenceHelper.getRemindInterval(app) > System.currentTimeMillis());
        assertFalse(AppRate.with(app).shouldShowRateDialog());
    }

    @Test
    public void aFailedRatingKeepsThePollAndWithoutASessionItKicksOut() throws Exception {
        // Logs the user out on the server only; the local session stays, so the rating request
        // itself is rejected.
        post("/ws/usr/logout?psToken=" + CommonApp.controller().getCurrentUser().ps_token
                + "&psIdUsuario=" + CommonApp.controller().getCurrentUser().id_usuario);
        VideoPollActivity poll = openPoll();
        answer(poll, 4);
        waitUntil(() -> text(R.string.error_generic).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(poll.isFinishing()); // the server's 401 arrives as a plain error: the user may retry
        // A rejected rating stores nothing for the attention.
        assertNull(server.rating(atention.id));

        // Second case, no local session at all. A stored notification is created first so that its
        // removal on the kickout can be seen.
        CommonApp.controller().clearSession();
        poll = openPoll();
        Notification n = new Notification();
        n.type = "NOT";
        n.text = "Aviso";
        CommonApp.controller().createNotification(n);
        // Clearing toasts makes the next assertion see only the toast from this answer.
        ShadowToast.reset();
        answer(poll, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        assertEquals(0, countNotifications()); // kickout() also drops the stored notifications
    }

    private int countNotifications() {
        ar.com.dorravan.doc24commons.persistent.NotificationDataSource table =
                new ar.com.dorravan.doc24commons.persistent.NotificationDataSource(app);
        // Opens the notifications table through its data source and counts the rows it holds.
        table.open();
        return table.getTotalNotification();
    }
}
