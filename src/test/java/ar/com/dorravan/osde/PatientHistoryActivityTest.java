/*
 * Exercises PatientHistoryActivity for the user that the base class's `storeSession` stores.
 * Opening it loads past consultations asynchronously, showing the empty state until `attend`
 * finishes a consultation and a refresh reloads the list. It also covers the back-arrow
 * confirmation and the response to a token the server rejects. The static helpers are
 * package-visible so other tests can reuse them.
 */
package ar.com.dorravan.osde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.osde.activities.PatientHistoryActivity;

/** Job: the list of past consultations (historial-atenciones) of the stored user. */
public class PatientHistoryActivityTest extends StubbedAppTest {

    static PatientHistoryActivity openHistory() {
        // Static, so it takes the application from RuntimeEnvironment instead of the instance's
        // `app`.
        return Robolectric.buildActivity(PatientHistoryActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PatientHistoryActivity.class)).setup().get();
    }

    /** The professional calls the patient in and finishes; returns the attention id. */
    static int attend(StubbedAppTest t, SharedConsultation c) throws Exception {
        // The consultation must be called in before it is finished. The finish response carries
        // `id_atencion`, which is returned.
        t.stub("call", "id_consulta=" + c.id, null);
        return JsonParser.parseString(t.stub("finish", "id_consulta=" + c.id, null)).getAsJsonObject().get("id_atencion").getAsInt();
    }

    /** Lays the window out, so the RecyclerView binds its rows. */
    static void layOut(Activity a) {
        // Robolectric does not lay out a window by itself. An exact 1080x1920 measure and layout
        // make the RecyclerView create and bind rows, without which `getChildAt(0)` would be null.
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPastConsultationsWithEmptyStateHeaderAndPullToRefresh() throws Exception {
        SharedConsultation c = storeSession();
        PatientHistoryActivity a = openHistory();
        View noConsults = a.findViewById(R.id.noConsults);
        // The first load is asynchronous; nothing has been attended yet, so the empty state
        // appears.
        waitUntil(() -> noConsults.getVisibility() == View.VISIBLE);
        assertEquals("Test Apple", text(a.getWindow().getDecorView(), R.id.patientName));
        // the session row keeps no identification type name nor age: both lines are hidden
        assertEquals(View.GONE, a.findViewById(R.id.patientId).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.patientAge).getVisibility());

        attend(this, c);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        RecyclerView list = a.findViewById(R.id.consultsList);
        // Waits for both the single row and the end of the refresh spinner.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && !swipe.isRefreshing());
        assertEquals(View.GONE, noConsults.getVisibility());
        layOut(a);
        assertEquals("Consulta de Clínica médica", text(list.getChildAt(0), R.id.examTitle));
        // Only the shape, dd/mm/yyyy hh:mm, is checked, since the value depends on when the
        // consultation was finished.
        assertTrue(text(list.getChildAt(0), R.id.examDate).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void backArrowAsksBeforeLeaving() {
        storeSession();
        PatientHistoryActivity a = openHistory();
        // Cancel first keeps the activity open, then accept finishes it. Both taps show the same
        // confirmation, and no result is ever set.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            a.findViewById(R.id.ic_left_arrow).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(a.getString(R.string.r_u_sure_want_2_exit_pacient_consultation_history),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, a.isFinishing());
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void rejectedSessionShowsTheErrorAndKicksOut() {
        storeSession();
        User stale = CommonApp.controller().getCurrentUser();
        // The stored user gets a token the server does not accept. Opening the history then toasts
        // error_generic, clears the session and finishes with the dialog closed.
        stale.ps_token = "vencido";
        CommonApp.controller().startSession(stale);
        PatientHistoryActivity a = openHistory();
        waitUntil(a::isFinishing);
        assertEquals(a.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        assertNull(CommonApp.controller().getCurrentUser());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
