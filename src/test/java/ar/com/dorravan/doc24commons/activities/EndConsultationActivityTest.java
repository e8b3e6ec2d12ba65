/*
 * Robolectric checks of EndConsultationActivity and VcCanceledForRetriesActivity. They check which
 * title, subtitle and image each CANCELLED code or BAD_REVIEW flag picks, that back is ignored on
 * both screens, and where each screen's button leads. open builds the activity through setup, so
 * its views are already filled from the intent when it returns.
 */
package ar.com.dorravan.doc24commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.osde.StubbedAppTest;

/** The outcome screens: the end of the consultation and the one cancelled for retries. */
public class EndConsultationActivityTest extends StubbedAppTest {

    private EndConsultationActivity open(Intent intent) {
        return Robolectric.buildActivity(EndConsultationActivity.class, intent).setup().get();
    }

    @Test
    public void theOutcomeOfACancelledConsultationLeadsBackToLanding() throws Exception {
        storeSession();
        // as the waiting room sends a consultation the professional cancelled (estado_consulta "C")
        EndConsultationActivity end = open(new Intent(app, EndConsultationActivity.class).putExtra("CANCELLED", 4));
        assertEquals(app.getString(R.string.canceled_consultation_title), end.title.getText().toString());
        // Back does not close the outcome screen; only the confirm button leaves it, for
        // LandingActivity.
        end.onBackPressed();
        assertFalse(end.isFinishing());

        end.bttConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ar.com.dorravan.osde.activities.LandingActivity",
                shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        assertTrue(end.isFinishing());
    }

    @Test
    public void theExtrasPickTheTextsAndTheImage() {
        // extra, value, title, subtitle, image
        Object[][] cases = {
                {null, null, R.string.finished_good_title, R.string.finished_good_subtitle, R.drawable.img_phone_success},
                {"BAD_REVIEW", true, R.string.finished_bad_title, R.string.finished_bad_subtitle, R.drawable.img_laptop},
                {"CANCELLED", 0, R.string.abandon_consultation_title, R.string.abandon_consultation_subtitle, R.drawable.img_phone_error},
                {"CANCELLED", 1, R.string.canceled_consultation_title, R.string.canceled_consultation_subtitle, R.drawable.img_phone_error},
                {"CANCELLED", 2, R.string.canceled_consultation_title, R.string.canceled_consultation_subtitle, R.drawable.img_phone_error},
                {"CANCELLED", 3, R.string.returned_consultation_title, R.string.returned_consultation_subtitle, R.drawable.img_phone_error},
                {"CANCELLED", 4, R.string.canceled_consultation_title, R.string.abandon_consultation_subtitle, R.drawable.img_phone_error},
                {"CANCELLED", 5, R.string.consultation_has_not_been_completed, R.string.abandon_consultation_subtitle, R.drawable.img_phone_error},
                {"CANCELLED", 9, R.string.returned_consultation_title, R.string.returned_consultation_subtitle, R.drawable.img_phone_error},
        };
        // Each row opens a separate activity, and the label names the case in any failure message.
        for (Object[] c : cases) {
            Intent intent = new Intent(app, EndConsultationActivity.class);
            // The row with no extra leaves the intent without extras, which gives the success
            // outcome; code 9 gets the same texts as code 3.
            if (c[1] instanceof Boolean) intent.putExtra((String) c[0], (Boolean) c[1]);
            if (c[1] instanceof Integer) intent.putExtra((String) c[0], (Integer) c[1]);
            EndConsultationActivity end = open(intent);
            String label = c[0] + "=" + c[1];
            assertEquals(label, app.getString((Integer) c[2]), end.title.getText().toString());
            assertEquals(label, app.getString((Integer) c[3]), end.description.getText().toString());
            // Compares the resource id the drawable was created from, read through its shadow.
            assertEquals(label, (int) (Integer) c[4], shadowOf(end.imageView.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void acceptingTheCancelledForRetriesScreenClearsTheSessionAndShowsTheOutcome() throws Exception {
        storeSession();
        VcCanceledForRetriesActivity retries = Robolectric.buildActivity(VcCanceledForRetriesActivity.class).setup().get();
        assertEquals(R.drawable.img_ani_sala_espera_06, shadowOf(retries.bannerImage.getDrawable()).getCreatedFromResId());
        // As on the end screen, back is ignored here.
        retries.onBackPressed();
        assertFalse(retries.isFinishing());

        retries.findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting clears the current user before the end screen opens.
        assertNull(CommonApp.controller().getCurrentUser());
        Intent next = shadowOf(retries).getNextStartedActivity();
        assertEquals(EndConsultationActivity.class.getName(), next.getComponent().getClassName());
        // With no extras, the end screen shows the success texts from the first row of the table
        // above.
        assertNull(next.getExtras());
        assertTrue(retries.isFinishing());
    }
}
