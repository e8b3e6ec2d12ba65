/*
 * Drives WaitingRoomActivity against the stubbed server. confirm() stores a session, open() sets
 * the static CONSULTATION and builds the room, and professional() posts the professional's actions
 * for that consultation. With the choreographer paused, time moves only through idle(), one 16 ms
 * frame, and until(), which repeats frames until its condition holds or 20 s of wall time pass.
 * The room polls every 5 s, so waits use until(). @After destroys the room and clears the statics
 * it hands to CallTestActivity and VideoPollActivity. Tests cover waiting, being called and
 * entering through permissions, the state check before entry, closed sessions, going offline, and
 * attaching and deleting files.
 */
package ar.com.dorravan.doc24commons.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.model.LinkConfig;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.utils.ConfigSplashUtils;
import ar.com.dorravan.osde.App;
import ar.com.dorravan.osde.StubbedAppTest;

/**
 * Jobs: wait in the room until the professional calls, enter when called, attach and delete files;
 * with the rules of the poll's answer (accessSuccess), of the state check before entering, of a
 * closed session and of going offline. The room is reached as MainActivity opens it after
 * confirming an invitation; the professional's side is the stand-in's control.
 */
public class WaitingRoomActivityTest extends StubbedAppTest {

    /**
     * The consultation confirm() stored; the room's static, the professional's controls and the
     * file-list checks all use it.
     */
    SharedConsultation consultation;
    /**
     * The controller of the room open() built; closeTheRoom destroys it and sets it back to null.
     */
    ActivityController<WaitingRoomActivity> room;

    /** Confirms an invitation and stores its session, as MainActivity does. */
    void confirm() {
        consultation = storeSession();
    }

    /** The link config as SplashActivity stores it (this brand's enables uploads). */
    static void linkConfig() {
        // Fetches the link config through the controller with the argument 6 as given, waits for
        // it with await, and stores its fields. Tests that need the attach button call this before
        // open().
        ConfigSplashUtils.Companion.resolveLinkConfigFields((LinkConfig) await(cb -> App.controller().getLinkConfig(6, cb)));
    }

    /** Opens the room as MainActivity does once the consultation is confirmed. */
    WaitingRoomActivity open() {
        // The room reads its consultation from this static, so it is assigned before build.
        WaitingRoomActivity.CONSULTATION = consultation;
        room = Robolectric.buildActivity(WaitingRoomActivity.class, new Intent(app, WaitingRoomActivity.class)).setup();
        // One frame lets work posted during setup run.
        idle();
        return room.get();
    }

    /** The professional's side: POST /stub/{control} for this consultation. */
    String professional(String control, String more) throws IOException {
        // The body is id_consulta=<id>, with &more appended when given: control cancel with more
        // estado=C posts id_consulta=<id>&estado=C.
        return stub(control, "id_consulta=" + consultation.id + (more == null ? "" : "&" + more), null);
    }

    /** A room showing its pages, then called in by the professional (the poll asks every 5 s). */
    WaitingRoomActivity calledRoom() throws IOException {
        confirm();
        WaitingRoomActivity a = open();
        // The pages load first so the call arrives in a room that has finished loading; the room's
        // next poll then sees the call and shows the info layout.
        until(() -> shown(a, R.id.layoutRoomWebView));
        professional("call", null);
        until(() -> shown(a, R.id.layoutRoomInfo));
        return a;
    }

    /** Frames come only as the clock moves: the room's timer icon turns without end. */
    @Before
    public void pauseTheChoreographer() {
        ShadowChoreographer.setPaused(true);
    }

    /** The poll timer runs until the room is destroyed; the next screens' hand-offs are static. */
    @After
    public void closeTheRoom() {
        // Skips a room already destroyed, then clears the field, so the @After and the tests that
        // call this mid-test to open a second room both work.
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        room = null;
        CallTestActivity.CONSULTATION = null;
        CallTestActivity.ATENTION = null;
        VideoPollActivity.CONSULTATION = null;
        VideoPollActivity.ATENTION = null;
    }

    /** Runs the main looper for one frame. */
    static void idle() {
        // 16 ms is about one frame at 60 Hz; every looper task due within that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * Runs frames until the condition holds (network answers are posted to the main looper); the
     * room's poll asks every 5 s, hence the longer wait than waitUntil's.
     */
    static void until(BooleanSupplier condition) {
        // The limit is wall time, not looper time. Each pass moves the looper 16 ms and sleeps 10
        // ms so network threads can post their answers. One 5 s poll interval takes ceil(5000 /
        // 16) = 313 passes, at least 3.1 s of wall time.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption ends the test as a failure and keeps the cause.
                throw new AssertionError(e);
            }
        }
    }

    static boolean shown(Activity a, int id) {
        // Looks at this view's own visibility only, unlike isShown, which also needs every parent
        // visible.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen the activity starts; the notification permission prompt is the system's. */
    static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent. Permission-request intents, such as the
        // notification prompt, are skipped and dropped from the queue.
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    static boolean dialogSays(Activity a, int message) {
        // True only when the latest dialog is showing and its message view reads the given string;
        // no dialog, or a dialog without android.R.id.message, gives false.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return d != null && d.isShowing() && m != null && a.getString(message).equals(m.getText().toString());
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void enter(WaitingRoomActivity a) {
        a.findViewById(R.id.bttEnterRoom).performClick();
        // Three seconds of looper time let work posted or delayed by the tap run before the caller
        // waits for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void waitsWithTheRoomContentUntilTheProfessionalCalls() throws Exception {
        linkConfig();
        confirm();
        WaitingRoomActivity a = open();
        // The estimated-wait dialog fragment is already up right after open(), before the pages
        // load.
        DialogFragment waitingTime = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("estimated_waiting_time");
        assertEquals(a.getString(R.string.next_patient_to_be_attended),
                ((TextView) waitingTime.requireView().findViewById(R.id.tv_waiting_time)).getText().toString());
        until(() -> shown(a, R.id.layoutRoomWebView));
        // The default room content gives two pages, and the dots indicator fills in later to match
        // them.
        assertEquals(2, ((ViewPager2) a.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        until(() -> ((ViewGroup) a.findViewById(R.id.dotsContainer)).getChildCount() == 2);
        assertTrue(a.findViewById(R.id.layoutRoomWebView).findViewById(R.id.fabAddFile).isShown());

        professional("call", null);
        until(() -> shown(a, R.id.layoutRoomInfo));
        assertEquals("Dra. Ana Pérez", text(a, R.id.professionalName));
        assertTrue(a.findViewById(R.id.bttEnterRoom).isShown());
        assertFalse(shown(a, R.id.layoutRoomWebView));
        // Being called posts a system notification; the text extra of the first one is checked.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(a.getString(R.string.notification_data),
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void withoutPagesTheBannersTurnAndTheAttachButtonFollowsTheLinkConfig() throws Exception {
        // Replaces the room content with an empty list, so the room falls back to five turning
        // banners and a timer. With no link config loaded, the attach button stays hidden.
        stub("room", null, "{\"contenido\":[]}");
        confirm();
        WaitingRoomActivity a = open();
        until(() -> shown(a, R.id.bannerPager));
        ViewPager banners = a.findViewById(R.id.bannerPager);
        assertEquals(5, banners.getAdapter().getCount());
        assertTrue(shown(a, R.id.ivTimer));
        assertFalse(shown(a, R.id.fabAddFile));
        // Ten seconds of looper time move the banners once, from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, banners.getCurrentItem());
        StringBuilder titles = new StringBuilder();
        // Collects the titles of the banner pages the pager has created, separated by '|', so a
        // failing check prints them.
        for (int i = 0; i < banners.getChildCount(); i++) {
            titles.append(((TextView) banners.getChildAt(i).findViewById(R.id.tvBanner)).getText()).append('|');
        }
        assertTrue(titles.toString(), titles.toString().contains(a.getString(R.string.banner_title_2_new)));
    }

    @Test
    public void aClosedConsultationEndsTheWaitWithItsCode() throws Exception {
        // Each pair is the state the server is given and the CANCELLED code expected: C gives 4
        // and R gives 3, while the default -9 would show a missing extra.
        String[][] cases = {{"C", "4"}, {"R", "3"}};
        for (String[] c : cases) {
            // Each case starts from scratch: the room left by the previous pass is destroyed and
            // the statics are cleared.
            closeTheRoom();
            confirm();
            // The consultation is cancelled before the room opens, so the room's first look at it
            // already finds it closed.
            professional("cancel", "estado=" + c[0]);
            Intent end = nextStarted(open());
            assertEquals(EndConsultationActivity.class.getName(), end.getComponent().getClassName());
            assertEquals(Integer.parseInt(c[1]), end.getIntExtra("CANCELLED", -9));
        }
    }

    @Test
    public void entersWhenCalledOnceCameraAndMicrophoneAreAllowed() throws Exception {
        WaitingRoomActivity a = calledRoom();
        a.findViewById(R.id.bttEnterRoom).performClick();
        idle();
        // The request asks for two permissions, and index 1 is the microphone.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[1]);
        // Denying both shows the settings dialog; its positive button opens the app's details
        // screen in the system settings.
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(a.getString(R.string.change_permissions_in_settings),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(a).getAction());

        // Once both are granted in the shadow app, a second entry goes straight to
        // CallTestActivity. It hands over the same consultation object and the attention naming
        // the professional.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        enter(a);
        Intent next = nextStarted(a);
        assertEquals(CallTestActivity.class.getName(), next.getComponent().getClassName());
        assertSame(consultation, CallTestActivity.CONSULTATION);
        assertEquals("Pérez", CallTestActivity.ATENTION.professionalLastname);
    }

    @Test
    public void anExpiredCallGoesBackToWaitingForTheNextOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WaitingRoomActivity a = calledRoom();
        // The call expires and professional 2 calls before the patient enters. Entering shows the
        // expired dialog, and accepting it brings the room to the new call's professional.
        professional("expire", null);
        professional("call", "id_profesional=2");
        enter(a);
        until(() -> dialogSays(a, R.string.this_consult_has_expired));
        press(DialogInterface.BUTTON_POSITIVE);
        until(() -> "Dr. Luis Gómez".equals(text(a, R.id.professionalName)));
    }

    @Test
    public void theStateCheckBeforeEnteringRoutesTheEntry() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        WaitingRoomActivity a = calledRoom();
        // First route: an expired call with no new one sends the patient back to waiting with a
        // toast. The next call is finished before entry, so entering opens the poll with the same
        // consultation.
        professional("expire", null);
        enter(a);
        until(() -> a.getString(R.string.go_to_waiting_room).equals(ShadowToast.getTextOfLatestToast()));
        until(() -> shown(a, R.id.layoutRoomWebView));
        professional("call", null);
        until(() -> shown(a, R.id.layoutRoomInfo));
        professional("finish", null);
        enter(a);
        assertEquals(VideoPollActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertSame(consultation, VideoPollActivity.CONSULTATION);

        // A fresh room and consultation for the last route: a cancellation with estado D ends with
        // CANCELLED 2.
        closeTheRoom();
        WaitingRoomActivity b = calledRoom();
        professional("cancel", "estado=D");
        enter(b);
        Intent end = nextStarted(b);
        assertEquals(EndConsultationActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(2, end.getIntExtra("CANCELLED", -9));
    }

    @Test
    public void aSessionClosedElsewhereGoesToLandingToChangeDevice() throws Exception {
        confirm();
        // Logs out on the server only, so the room's first request finds the session closed. The
        // room clears the local user and sends the patient to landing with CHANGE_DEVICE.
        post("/ws/usr/logout?psToken=" + consultation.psToken + "&psIdUsuario=" + consultation.userId);
        Intent landing = nextStarted(open());
        assertEquals(CommonApp.getLandingActivityReference().getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("CHANGE_DEVICE", false));
        assertNull(CommonApp.controller().getCurrentUser());
    }

    @Test
    public void offlineTheRoomOffersToRetryOrLeave() {
        confirm();
        // No active network before the room opens: the room shows the connection dialog, and its
        // negative button leaves for landing flagged ACTIVE_CONSULTATION.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WaitingRoomActivity a = open();
        until(() -> dialogSays(a, R.string.connection_destroyed2_generic));
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent landing = nextStarted(a);
        assertEquals(CommonApp.getLandingActivityReference().getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("ACTIVE_CONSULTATION", false));
    }

    /** The room's attach button opens the sheet; its list comes from obtener-adjuntos. */
    static View attachments(WaitingRoomActivity a) {
        // The sheet's list loads asynchronously; a set adapter marks the sheet ready.
        a.findViewById(R.id.layoutRoomWebView).findViewById(R.id.fabAddFile).performClick();
        idle();
        View sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("attach_fragment_dialog")).requireView();
        until(() -> ((RecyclerView) sheet.findViewById(R.id.files_recycler_view)).getAdapter() != null);
        return sheet;
    }

    java.io.File file(String name, int size) throws IOException {
        // Writes size zero bytes to a cache file: the over-limit case asks for 10 * 1024 * 1024 +
        // 1 = 10485761 bytes.
        java.io.File f = new java.io.File(app.getCacheDir(), name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** Picks a document: the picker is the system's, its answer comes back as an activity result. */
    static void pick(WaitingRoomActivity a, View sheet, java.io.File file) {
        // Tapping the trailing text starts the document picker. Earlier started-for-result intents
        // are discarded until the OPEN_DOCUMENT one; if none comes, picker is null and
        // picker.intent throws NullPointerException.
        sheet.findViewById(R.id.attach_file_button).findViewById(R.id.tvTrailingText).performClick();
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(a).getNextStartedActivityForResult();
        } while (!Intent.ACTION_OPEN_DOCUMENT.equals(picker.intent.getAction()));
        assertArrayEquals(new String[] {"image/jpeg", "image/png", "application/pdf"},
                picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The file's URI comes back as the picker's answer, and one frame lets the sheet take it
        // in.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    static void attach(View sheet, String description) {
        ((PSTextInput) sheet.findViewById(R.id.etDescription)).setText(description);
        sheet.findViewById(R.id.bttApply).performClick();
    }

    static View row(RecyclerView list, int position) {
        // Null while the position has no view holder, for example before layout, which is why
        // callers wrap it in until.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    static void delete(View row) {
        // The delete button opens a confirmation dialog, and its positive button performs the
        // removal.
        row.findViewById(R.id.delete_btt).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle();
    }

    /** What obtener-adjuntos lists now, through the app's controller. */
    ArrayList<?> listed() {
        // Asks the server through the controller, so this is what is stored there, not what the
        // sheet shows.
        Object[] got = new Object[1];
        CommonApp.controller().getFileList(consultation.userId, consultation.psToken, consultation.id, (e, l) -> got[0] = l);
        until(() -> got[0] != null);
        return (ArrayList<?>) got[0];
    }

    @Test
    public void attachesADocumentWithItsDescription() throws Exception {
        linkConfig();
        confirm();
        WaitingRoomActivity a = open();
        until(() -> shown(a, R.id.layoutRoomWebView));
        View sheet = attachments(a);
        // One byte over 10 MiB is refused with the size toast and never reaches the server; the
        // final listing still has one file.
        pick(a, sheet, file("grande.pdf", 10 * 1024 * 1024 + 1));
        assertEquals(a.getString(R.string.msg_file_size), ShadowToast.getTextOfLatestToast());

        pick(a, sheet, file("estudio.pdf", 1500));
        PSTextInput description = sheet.findViewById(R.id.etDescription);
        // Typing, then clearing, marks the required field. The error text appears, and apply stays
        // inactive, its layout_2 cover still taking the taps.
        description.setText("Análisis");
        description.setText("");
        assertEquals("Este campo es obligatorio", ((TextView) description.findViewById(R.id.tvError)).getText().toString());
        assertTrue("inactive", sheet.findViewById(R.id.bttApply).findViewById(R.id.layout_2).isClickable());
        attach(sheet, "Análisis de sangre");
        RecyclerView list = sheet.findViewById(R.id.files_recycler_view);
        // The row appears at once, before the upload answers; its success indicator shows once the
        // upload succeeds.
        assertEquals(1, list.getAdapter().getItemCount());
        until(() -> a.getString(R.string.attach_success).equals(ShadowToast.getTextOfLatestToast()));
        until(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.success_indicator_view).getVisibility() == View.VISIBLE);
        assertEquals("Análisis de sangre", ((TextView) row(list, 0).findViewById(R.id.name_file)).getText().toString());
        assertEquals(1, listed().size());
    }

    @Test
    public void deletesAnUploadedFileOnTheServerAndAFailedOneOnlyFromTheList() throws Exception {
        linkConfig();
        confirm();
        java.io.File earlier = file("receta.pdf", 1000);
        // An earlier upload made through the controller, labelled 1.0 KB for its 1000 bytes, so
        // the sheet opens with one uploaded row.
        await(cb -> CommonApp.controller().attachVideoCallImage(CommonApp.controller().getCurrentUser(), consultation,
                "Receta", earlier, "application/pdf", "1.0 KB", "receta.pdf", cb));
        WaitingRoomActivity a = open();
        until(() -> shown(a, R.id.layoutRoomWebView));
        View sheet = attachments(a);
        RecyclerView list = sheet.findViewById(R.id.files_recycler_view);
        until(() -> row(list, 0) != null);
        assertEquals("Receta", ((TextView) row(list, 0).findViewById(R.id.name_file)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.success_indicator_view).getVisibility());

        // A zero-byte file fails to upload; its row shows the error indicator and the error text.
        pick(a, sheet, file("vacio.pdf", 0));
        attach(sheet, "Sin contenido");
        until(() -> a.getString(R.string.error_attach_file).equals(ShadowToast.getTextOfLatestToast()));
        until(() -> row(list, 1) != null && row(list, 1).findViewById(R.id.error_indicator_view).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.error_attach_file), ((TextView) row(list, 1).findViewById(R.id.error_desc)).getText().toString());

        // Deleting the failed row removes it from the list only; the server still lists its one
        // file.
        delete(row(list, 1));
        assertEquals(a.getString(R.string.file_deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, listed().size());
        View removed = row(list, 0);
        // The uploaded row is deleted on the server as well. The list empties once the server
        // confirms, and the server then lists none.
        delete(removed);
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, listed().size());
        removed.findViewById(R.id.delete_btt).performClick(); // the row has left the list: no position
        idle();
    }
}
