/*
 * Robolectric tests for leaving the waiting room and cancelling a consultation: the path from
 * WaitingRoomActivity's leave panel into CancelActivity and on to the end screen, the reason list
 * adapter, the cause dialog across a recreation, and the screen when there are no causes. The
 * Choreographer is paused before each test, and after each test room, if still alive, is taken
 * through pause, stop and destroy. cancelScreen waits until the reason field's trailing loader is
 * hidden, so a test only acts once the reasons have loaded. The idle, until, shown and nextStarted
 * helpers come from WaitingRoomActivityTest.
 */
package ar.com.dorravan.doc24commons.activities;

import static ar.com.dorravan.doc24commons.activities.WaitingRoomActivityTest.idle;
import static ar.com.dorravan.doc24commons.activities.WaitingRoomActivityTest.nextStarted;
import static ar.com.dorravan.doc24commons.activities.WaitingRoomActivityTest.shown;
import static ar.com.dorravan.doc24commons.activities.WaitingRoomActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.adapters.RadioOptionsAdapter;
import ar.com.dorravan.doc24commons.fragments.CancelConsultationDialogFragment;
import ar.com.dorravan.doc24commons.model.InfoCancelConsultation;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.osde.StubbedAppTest;

/** Job: leave the waiting room and return the consultation with a reason. */
public class CancelActivityTest extends StubbedAppTest {

    /**
     * Held in a field so the After method can close the waiting room even when a test fails before
     * closing it.
     */
    private ActivityController<WaitingRoomActivity> room;

    @Before
    public void pauseTheChoreographer() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void closeTheRoom() {
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
    }

    private static CancelActivity cancelScreen(Intent intent) {
        CancelActivity c = Robolectric.buildActivity(CancelActivity.class, intent).setup().get();
        until(() -> c.binding.etReason.findViewById(R.id.pbTrailingLoader).getVisibility() != View.VISIBLE);
        return c;
    }

    @Test
    public void leavesTheRoomAndReturnsTheConsultationWithAReason() {
        SharedConsultation consultation = storeSession();
        WaitingRoomActivity.CONSULTATION = consultation;
        room = Robolectric.buildActivity(WaitingRoomActivity.class, new Intent(app, WaitingRoomActivity.class)).setup();
        WaitingRoomActivity a = room.get();
        until(() -> shown(a, R.id.layoutRoomWebView));
        // Back opens the leave panel instead of leaving, and the negative button closes it again.
        a.onBackPressed();
        assertTrue(shown(a, R.id.layoutLeaveRoom));
        a.findViewById(R.id.bttNegative).performClick();
        idle();
        assertFalse(shown(a, R.id.layoutLeaveRoom));
        // The room view's cancel button opens the same panel.
        a.findViewById(R.id.layoutRoomWebView).findViewById(R.id.bttCancelRoom).performClick();
        assertTrue(shown(a, R.id.layoutLeaveRoom));
        a.findViewById(R.id.bttPositive).performClick();
        Intent leave = nextStarted(a);
        assertEquals(CancelActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals(consultation.id, leave.getIntExtra("id", 0));
        assertTrue(a.isFinishing());
        // Closed by hand here, because the room has already finished and the rest of the test runs
        // on CancelActivity.
        closeTheRoom();

        CancelActivity c = cancelScreen(leave);
        c.binding.etReason.findViewById(R.id.etContent).performClick();
        idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView options = reasons.findViewById(R.id.rvOptions);
        // Three reasons are listed; tapping the second and applying it fills the reason field with
        // that reason's text.
        assertEquals(3, options.getAdapter().getItemCount());
        options.getChildAt(1).performClick();
        reasons.findViewById(R.id.bttApply).performClick();
        idle();
        assertEquals("Ya no necesito la consulta", c.binding.etReason.getText());
        c.binding.etCommentary.setText("Me atendieron por otro medio");
        c.binding.bttContinue.performClick();
        Intent end = nextStarted(c);
        assertEquals(EndConsultationActivity.class.getName(), end.getComponent().getClassName());
        // The default of -9 makes a missing extra fail; 0 is the abandon code.
        assertEquals(0, end.getIntExtra("CANCELLED", -9));
    }

    @Test
    public void theReasonListTellsItsListenerTheTappedReasonAndNothingOnABind() {
        SharedConsultation consultation = storeSession();
        CancelActivity c = cancelScreen(new Intent(app, CancelActivity.class).putExtra("id", consultation.id).putExtra("waitingTime", 30));
        c.binding.etReason.findViewById(R.id.etContent).performClick();
        idle();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rvOptions);
        RadioOptionsAdapter adapter = (RadioOptionsAdapter) options.getAdapter();
        List<String> told = new ArrayList<>();
        // The listener returns Unit.INSTANCE because the adapter takes a Kotlin function.
        adapter.setOnItemSelected(() -> {
            told.add(adapter.getSelectedItem());
            return Unit.INSTANCE;
        });
        // Rows are created, bound and clicked directly, without the RecyclerView laying them out,
        // so only the adapter's own logic is exercised.
        RadioOptionsAdapter.ItemViewHolder row = adapter.createViewHolder(options, 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        assertEquals(Arrays.asList(adapter.getCurrentList().get(1)), told);
        // a row first bound to another reason, then reused for the chosen one while scrolling
        RadioOptionsAdapter.ItemViewHolder reused = adapter.createViewHolder(options, 0);
        // Binding a reused row to the chosen reason must not fire the listener, so the count stays
        // at the one tap above.
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertEquals(1, told.size());
    }

    @Test
    public void theCauseDialogKeepsItsCausesWhenTheScreenIsRecreated() {
        ShadowChoreographer.setPaused(false); // a recreated screen is drawn again
        SharedConsultation consultation = storeSession();
        ActivityController<CancelActivity> host = Robolectric.buildActivity(CancelActivity.class,
                new Intent(app, CancelActivity.class).putExtra("id", consultation.id)).setup();
        InfoCancelConsultation info = new Gson().fromJson(
                "{\"motivos\":[{\"id_motivo_cancelacion\":4,\"motivo_cancelacion\":\"Demora\"}]}", InfoCancelConsultation.class);
        // Shown under the tag cause_cancel, so the recreated activity's fragment manager can find
        // the restored instance.
        CancelConsultationDialogFragment.newInstance(host.get(), info).show(host.get().getSupportFragmentManager(), "cause_cancel");
        idle();
        host.recreate();
        idle();
        CancelConsultationDialogFragment again = (CancelConsultationDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("cause_cancel");
        Spinner causes = again.requireView().findViewById(R.id.spCancelConsultationCause);
        assertEquals(2, causes.getAdapter().getCount()); // the "select a cause" placeholder and Demora
    }

    @Test
    public void withoutCausesTheReasonIsHiddenAndAFailedReturnStaysWithAToast() throws Exception {
        // The room endpoint returns no causes, and the cancel call gets a null body, which the
        // screen reports with the generic error toast.
        stub("room", null, "{\"motivos\":[]}");
        SharedConsultation consultation = storeSession();
        stub("cancel", "id_consulta=" + consultation.id, null);
        CancelActivity c = cancelScreen(new Intent(app, CancelActivity.class).putExtra("id", consultation.id).putExtra("waitingTime", 30));
        assertEquals(View.GONE, c.binding.tvReason.getVisibility());
        assertEquals(View.GONE, c.binding.etReason.getVisibility());
        assertEquals(View.GONE, c.binding.viewDivider.getVisibility());
        c.binding.bttContinue.performClick();
        until(() -> c.getString(R.string.error_generic).equals(ShadowToast.getTextOfLatestToast()));
        // A failed return keeps the cancel screen open.
        assertFalse(c.isFinishing());
    }
}
