/*
 * Drives MainActivity under Robolectric through confirming an invitation (a SharedVc), and covers
 * the debug mode reached from its toolbar. Each test first registers and validates an invitation
 * with `invitation`, which also places it in the static `MainActivity.SHARED_VC`. Only then does
 * `main` build the activity. Interactions go through `click`, which idles the main looper so that
 * posted work, dialogs and toasts settle before any assertion. Outcomes are read from started
 * intents, shown dialogs, toasts and stored preferences. Failures come from stopping the base
 * class's `server` or clearing the active network, and the debug tests refuse `System.exit` so the
 * restart path can be observed.
 */
package ar.com.dorravan.osde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import java.security.Permission;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.fragments.DebugModeFragmentDialog;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.BottomDialog;
import ar.com.dorravan.osde.activities.LandingActivity;
import ar.com.dorravan.osde.activities.MainActivity;
import ar.com.dorravan.osde.activities.SplashActivity;

/** Confirming a validated invitation in MainActivity (terms, adult, minor, alerts) and the debug mode. */
public class MainActivityTest extends StubbedAppTest {

    /** An invitation created on the stand-in and validated the way SplashActivity does it. */
    private SharedVc invitation(String birthdate) throws Exception {
        // The POST answers with JSON whose `token` field names the invitation. The birthdate picks
        // the form: "1980-05-01" gives the adult sign-up, and a date eight years back gives the
        // guardian form.
        String token = JsonParser.parseString(post("/ws/usr/get-link-triage-vc", "force_brand", "6", "nombre", "Ana",
                "apellido", "Gómez", "id_tipo_identificacion", "1", "valor_identificacion", "30111222",
                "fecha_nacimiento", birthdate)).getAsJsonObject().get("token").getAsString();
        // `await` turns the callback-style `getInfoSharedVc` into a blocking call. The 2 and 6
        // passed here are the same values written to channel and brand below.
        SharedVc vc = (SharedVc) await(cb -> App.controller().getInfoSharedVc(2, token, 6, cb));
        // Brand, token and channel are set on the returned object explicitly. Later tests read
        // `vcToken` and `channel` back from it.
        vc.brand = 6;
        vc.vcToken = token;
        vc.channel = 2;
        // The activity gets the invitation through this static field, so it must be assigned
        // before `main()` builds MainActivity. It keeps its value across tests until it is
        // overwritten.
        MainActivity.SHARED_VC = vc;
        return vc;
    }

    /** MainActivity as SplashActivity opens it for a valid invitation. */
    private MainActivity main() {
        Intent i = new Intent(app, MainActivity.class).putExtra("VALID_INVITATION", true).putExtra("CLICKED", true);
        // `setup()` runs create, start, resume and visible. The idle that follows flushes work
        // posted during start-up, such as the sound and notification dialogs that later tests
        // expect as soon as `main()` returns.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Generic, so callers can assign the result to any View subtype without a cast. A wrong id
     * gives null, and an id of another type fails with ClassCastException at the assignment.
     */
    private static <T extends View> T view(MainActivity a, int id) {
        return a.findViewById(id);
    }

    private static void click(View v) {
        // `performClick` runs the listener at once. Idling afterwards lets whatever it posted
        // finish before the caller asserts: dialog shows, toasts and callbacks delivered on the
        // main thread.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start the given screen or action (others, e.g. the permission request, are skipped). */
    private static Intent started(android.app.Activity a, Object screenOrAction) {
        // A Class is matched against the started component's class name. Anything else is cast to
        // String and matched against the action, so any other type throws ClassCastException.
        String wanted = screenOrAction instanceof Class ? ((Class<?>) screenOrAction).getName() : (String) screenOrAction;
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each poll pops one intent and drops it if it does not match. Once a match is stored,
        // polling stops and later intents stay queued. For example, a permission request followed
        // by WaitingRoomActivity returns the second.
        waitUntil(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && (wanted.equals(i.getAction()) || i.getComponent() != null && wanted.equals(i.getComponent().getClassName()))) next.set(i);
            return next.get() != null;
        });
        return next.get();
    }

    private static Dialog dialogSaying(String message) {
        // `getShownDialogs` also holds dialogs already dismissed, hence the `isShowing` check. The
        // first showing dialog whose standard message view has exactly this text wins, and null
        // means none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            if (d.isShowing() && m != null && message.equals(m.getText().toString())) return d;
        }
        return null;
    }

    private static void press(Dialog d, int button) {
        // Only for androidx AlertDialog. `button` is one of the BUTTON_POSITIVE, NEGATIVE or
        // NEUTRAL constants, and the click also idles the looper.
        click(((AlertDialog) d).getButton(button));
    }

    /** The message a field shows once it loses focus (or gets a value from the picker). */
    private static String shownError(PSTextInput field) {
        // Runs the field's validation directly instead of moving focus, then reads the error line.
        // A hidden error gives null, which means the value passed.
        field.validateSetColor();
        TextView error = field.findViewById(R.id.tvError);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void termsOpenInABottomDialogOrGiveTheToast() throws Exception {
        invitation("1980-05-01");
        MainActivity a = main();
        click(view(a, R.id.signupTerms));
        // The terms load asynchronously, and the bottom dialog appears only once they arrive.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog);
        BottomDialog terms = (BottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        WebView web = terms.findViewById(R.id.wvTerms);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Términos y condiciones"));

        click(terms.findViewById(R.id.bttClose));
        assertFalse(terms.isShowing());
        // With the server stopped, the second tap ends in the wops_missing_tyc toast instead of a
        // dialog. So this path needs the server again rather than reusing the first result.
        server.stop();
        click(view(a, R.id.signupTerms));
        waitUntil(() -> a.getString(R.string.wops_missing_tyc).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adultConfirmsAndEntersTheWaitingRoom() throws Exception {
        SharedVc vc = invitation("1980-05-01");
        MainActivity a = main();
        // The greeting is built from the first name "Ana" sent in `invitation`.
        assertEquals("¡Hola, Ana!", ((TextView) view(a, R.id.tvHello)).getText().toString());

        click(view(a, R.id.callBtt));
        // With the terms box unticked, the button only shows this toast. It is asserted right
        // after the click, without waiting.
        assertEquals(a.getString(R.string.must_accept_tyc), ShadowToast.getTextOfLatestToast());

        click(view(a, R.id.signupTermsCheckbox));
        click(view(a, R.id.callBtt));
        // Confirming creates a session user, and the activity finishes once it hands over to the
        // waiting room.
        started(a, WaitingRoomActivity.class);
        assertTrue(a.isFinishing());
        User user = App.controller().getCurrentUser();
        assertEquals("Ana", user.nombre);
        // The identification comes from the invitation ("30111222"). The consultation passed to
        // the waiting room must belong to the new user's person id.
        assertEquals(vc.vcData.identificationValue, user.valor_identificacion);
        assertNotNull(user.ps_token);
        assertEquals(user.id_persona, WaitingRoomActivity.CONSULTATION.pacientId);
    }

    @Test
    public void invitationUsedMeanwhileGoesToLanding() throws Exception {
        SharedVc vc = invitation("1980-05-01");
        // Confirming the same token on the server and cancelling that consultation spends the
        // invitation before MainActivity opens.
        String used = post("/ws/usr/confirmar-consulta-shared", "brand", "6", "token", vc.vcToken);
        post("/stub/cancel", "id_consulta", JsonParser.parseString(used).getAsJsonObject().get("id_consulta_virtual").getAsString());
        MainActivity a = main();
        click(view(a, R.id.signupTermsCheckbox));
        click(view(a, R.id.callBtt));
        // The refused confirm leads to LandingActivity with SHOW_DIALOG 1 and leaves no session.
        assertEquals(1, started(a, LandingActivity.class).getIntExtra("SHOW_DIALOG", -1));
        assertNull(App.controller().getCurrentUser());
    }

    @Test
    public void offlineConfirmOffersARetry() throws Exception {
        invitation("1980-05-01");
        MainActivity a = main();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Kept so it can be restored. With no active network the app reports the loss before
        // sending anything.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(view(a, R.id.signupTermsCheckbox));
        click(view(a, R.id.callBtt));
        String lost = a.getString(R.string.connection_destroyed2_generic);
        // Only after connectivity is back does the dialog's positive button retry the confirm,
        // which this time reaches the waiting room.
        waitUntil(() -> dialogSaying(lost) != null);

        shadowOf(cm).setActiveNetworkInfo(online);
        press(dialogSaying(lost), AlertDialog.BUTTON_POSITIVE);
        started(a, WaitingRoomActivity.class);
    }

    @Test
    public void serverFailureLeavesTheFormReadyToRetry() throws Exception {
        invitation("1980-05-01");
        MainActivity a = main();
        // Here the network still looks up but requests fail. Unlike the offline case, no dialog
        // appears; the button just returns to its normal title.
        server.stop();
        click(view(a, R.id.signupTermsCheckbox));
        PSButtonMain button = view(a, R.id.callBtt);
        click(button);
        TextView title = button.findViewById(R.id.tvTitle);
        // Read without waiting, while the request is in flight; once it fails the title goes back
        // to confirm_consultation_2.
        assertEquals(a.getString(R.string.word_entering), title.getText().toString());
        waitUntil(() -> a.getString(R.string.confirm_consultation_2).equals(title.getText().toString()));
        assertFalse(a.isFinishing());
        assertNull(dialogSaying(a.getString(R.string.connection_destroyed2_generic)));
    }

    @Test
    public void guardianConfirmsForAMinor() throws Exception {
        // A patient eight years old hides the adult sign-up layout and shows the guardian form.
        invitation(LocalDate.now().minusYears(8).toString());
        MainActivity a = main();
        assertEquals(View.GONE, view(a, R.id.layoutSignUp).getVisibility());
        assertEquals(View.VISIBLE, view(a, R.id.layoutMinorForm).getVisibility());

        // The link inside the guardian text opens the terms.
        Spanned guardianText = (Spanned) ((TextView) view(a, R.id.guardianTerms)).getText();
        // The guardian text names the patient, "Ana Gómez", from the invitation.
        assertTrue(guardianText.toString().contains("Ana Gómez"));
        // Calls the first clickable span directly, as a tap on the link would.
        guardianText.getSpans(0, guardianText.length(), ClickableSpan.class)[0].onClick(view(a, R.id.guardianTerms));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog);
        // Dismissed so that the next latest dialog is the relationship picker.
        ShadowDialog.getLatestDialog().dismiss();

        ((PSTextInput) view(a, R.id.etName)).setText("Laura");
        ((PSTextInput) view(a, R.id.etLastName)).setText("Gómez");
        ((PSTextInput) view(a, R.id.etId)).setText(" 30111222 ");
        PSTextInput relationship = view(a, R.id.etMinorRelationship);
        // The trailing icon opens a picker with four options. Choosing the first and applying
        // closes it and fills the field with "Madre / Padre".
        assertEquals(View.VISIBLE, relationship.findViewById(R.id.ivTrailingIcon).getVisibility());
        click(relationship.findViewById(R.id.ivTrailingIcon));
        BottomDialog picker = (BottomDialog) ShadowDialog.getLatestDialog();
        RecyclerView options = picker.findViewById(R.id.rvOptions);
        assertEquals(4, options.getAdapter().getItemCount());
        click(options.getChildAt(0));
        click(picker.findViewById(R.id.bttApply));
        assertFalse(picker.isShowing());
        assertEquals("Madre / Padre", relationship.getText());

        // In the minor flow, this guardian box gates the call button, and the padded id above is
        // accepted.
        click(view(a, R.id.guardianCheckbox));
        click(view(a, R.id.callBtt));
        started(a, WaitingRoomActivity.class);
        assertNotNull(App.controller().getCurrentUser());
    }

    @Test
    public void minorFormRules() throws Exception {
        invitation(LocalDate.now().minusYears(8).toString());
        MainActivity a = main();
        PSTextInput name = view(a, R.id.etName), last = view(a, R.id.etLastName), id = view(a, R.id.etId),
                relationship = view(a, R.id.etMinorRelationship);
        String fill = a.getString(R.string.please_fill_field), seven = a.getString(R.string.dni_must_have_seven_characters);

        // Every required field starts empty, and each one shows please_fill_field.
        for (PSTextInput field : new PSTextInput[] {name, last, id, relationship}) assertEquals(fill, shownError(field));
        // Whitespace alone counts as empty, for the name and the id alike.
        name.setText("  ");
        assertEquals(fill, shownError(name));
        id.setText("   ");
        assertEquals(fill, shownError(id));
        // Spaces are not counted by the length rule. " 123456 " has six digits and gets the
        // seven-character message, while " 1234567 " passes.
        id.setText(" 123456 ");
        assertEquals(seven, shownError(id));
        id.setText(" 1234567 ");
        assertNull(shownError(id));
        // The last name stays empty, so the form is still incomplete when it is confirmed below.
        name.setText("Laura");
        relationship.setText("Otros");

        // The guardian box ticked while a field is still empty sends nothing.
        click(view(a, R.id.guardianCheckbox));
        click(view(a, R.id.callBtt));
        PSButtonMain button = view(a, R.id.callBtt);
        // The button's loading indicator staying GONE shows that no request was started.
        assertEquals(View.GONE, button.findViewById(R.id.loading).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void silentPhoneIsWarnedAndNotificationsAreAsked() throws Exception {
        // A silent ringer set before start-up makes MainActivity show the sounds_notif dialog. Its
        // positive button opens the sound settings.
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        invitation("1980-05-01");
        MainActivity a = main();

        Dialog sounds = dialogSaying(a.getString(R.string.sounds_notif));
        press(sounds, AlertDialog.BUTTON_POSITIVE);
        assertFalse(sounds.isShowing());
        started(a, Settings.ACTION_SOUND_SETTINGS);

        // The count is already 1 before any answer, so it is raised when the permission is
        // requested, not on denial.
        assertEquals(1, CommonApp.sp().getNotificationPermissionDeniedCount());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // Robolectric does not answer the request, so the test delivers a denial itself. The
        // denial then ends in the please_enable_notification_permission toast.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.please_enable_notification_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterTwoPromptsDisabledNotificationsLeadToTheirSettings() throws Exception {
        // With two earlier prompts and notifications off, no permission is requested. The dialog
        // instead leads to this package's notification settings.
        CommonApp.sp().saveNotificationPermissionDeniedCount(2);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        invitation("1980-05-01");
        MainActivity a = main();
        assertNull(shadowOf(a).getLastRequestedPermission());
        press(dialogSaying(a.getString(R.string.no_notification_permmission)), AlertDialog.BUTTON_POSITIVE);
        Intent settings = started(a, "android.settings.APP_NOTIFICATION_SETTINGS");
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    private static boolean menuShows(MainActivity a, int item) {
        // Idles first so any pending menu update is applied. It throws NullPointerException if the
        // item is not in the toolbar menu.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    @Test
    public void tenQuickTapsOnTheVersionAskForThePassword() throws Exception {
        invitation("1980-05-01");
        MainActivity a = main();
        TextView version = view(a, R.id.versionName);
        assertEquals("v2.4.0 - b113", version.getText().toString());
        // Nine taps open nothing, and the tenth shows the password dialog. An empty or wrong
        // password toasts and keeps the dialog open, and cancel closes it with debug mode still
        // off.
        for (int i = 0; i < 9; i++) click(version);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        click(version);
        Dialog pass = ShadowDialog.getLatestDialog();
        click(pass.findViewById(R.id.btn_accept));
        assertEquals("You must enter the password", ShadowToast.getTextOfLatestToast());
        ((EditText) pass.findViewById(R.id.edt_password)).setText("not the password");
        click(pass.findViewById(R.id.btn_accept));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(pass.isShowing());
        click(pass.findViewById(R.id.btn_cancel));
        assertFalse(pass.isShowing());
        assertFalse(CommonApp.sp().getDebugMode());
        assertFalse(menuShows(a, R.id.action_debug));

        // What the right password runs: the flag is stored and the debug item shows.
        a.debugMode(true);
        assertTrue(CommonApp.sp().getDebugMode());
        assertTrue(menuShows(a, R.id.action_debug));
    }

    private DebugModeFragmentDialog openDebugDialog() throws Exception {
        // The flag is stored before the activity is built, so action_debug is visible from
        // start-up. The dialog is then found by its "Debug Dialog" tag in the platform fragment
        // manager.
        CommonApp.sp().saveDebugMode(true);
        invitation("1980-05-01");
        MainActivity a = main();
        assertTrue(menuShows(a, R.id.action_debug));
        shadowOf(a).clickMenuItem(R.id.action_debug);
        shadowOf(Looper.getMainLooper()).idle();
        return (DebugModeFragmentDialog) a.getFragmentManager().findFragmentByTag("Debug Dialog");
    }

    /** Runs a step that ends in App.restartApp; its System.exit is refused (this test only). */
    private static void untilExit(Runnable step) {
        // The current manager is kept so it can be restored in finally. The replacement allows
        // every permission check and turns only `System.exit` into a SecurityException carrying
        // the status.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkPermission(Permission p, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        // If the step returns normally, `fail` throws an AssertionError, which the
        // RuntimeException catch below does not swallow.
        try {
            step.run();
            fail("the app did not restart");
        } catch (RuntimeException e) {
            // The exception may arrive wrapped by the click or looper chain, so the cause chain is
            // searched for an exit with status 0. Any other exception, a non-zero exit included,
            // is rethrown.
            Throwable t = e;
            while (t != null && !"System.exit(0)".equals(t.getMessage())) t = t.getCause();
            if (t == null) throw e;
        } finally {
            System.setSecurityManager(none);
        }
    }

    private ShadowAlarmManager.ScheduledAlarm restartAlarm() {
        // Only the next scheduled alarm is checked: its PendingIntent must relaunch
        // SplashActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(SplashActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void startingMainAnewClearsTheTaskFromAnyContext() {
        // Started from the application context, the intent must carry exactly NEW_TASK and
        // CLEAR_TASK, since the flags are compared for equality.
        MainActivity.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void debugDialogSwitchesTheEnvironmentAndRestarts() throws Exception {
        Dialog d = openDebugDialog().getDialog();
        ((Spinner) d.findViewById(R.id.sp_environment)).setSelection(1);
        ((Spinner) d.findViewById(R.id.sp_location)).setSelection(2);
        // Lets the spinners' selection callbacks run before apply reads them. After the
        // confirmation, the endpoint for environment index 1 is set both in memory and in
        // preferences, and the location becomes 2.
        shadowOf(Looper.getMainLooper()).idle();
        click(d.findViewById(R.id.btn_apply));
        Dialog confirm = dialogSaying(app.getString(R.string.msg_apply_debug_config));
        untilExit(() -> press(confirm, AlertDialog.BUTTON_POSITIVE));
        assertEquals("https://tapi.telehealth.example", CommonApp.WS_ENDPOINT);
        assertEquals("https://tapi.telehealth.example", CommonApp.sp().getWsEndpoint());
        assertEquals(2, CommonApp.sp().getForceLocation());
        restartAlarm();
    }

    @Test
    public void leavingDebugModeRestoresProductionAndRestarts() throws Exception {
        Dialog d = openDebugDialog().getDialog();
        // Leaving debug mode clears the stored flag and puts the production endpoint back before
        // restarting.
        click(d.findViewById(R.id.btn_debug_mode));
        Dialog confirm = dialogSaying(app.getString(R.string.msg_exit_debug_mode));
        untilExit(() -> press(confirm, AlertDialog.BUTTON_POSITIVE));
        assertFalse(CommonApp.sp().getDebugMode());
        assertEquals("https://api.telehealth.example", CommonApp.sp().getWsEndpoint());
        restartAlarm();
    }

    @Test
    public void landingDebugMenuMakesATestInvitation() throws Exception {
        // The flag is stored before LandingActivity is built, so its menu shows action_test.
        CommonApp.sp().saveDebugMode(true);
        Intent i = new Intent(app, LandingActivity.class).putExtra("VALID_INVITATION", false).putExtra("SHOW_DIALOG", 0);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(landing).clickMenuItem(R.id.action_test);
        // The test invitation is stored in SHARED_VC with the same channel and brand that
        // `invitation` sets. The MainActivity built from this intent greets "Test".
        Intent toMain = started(landing, MainActivity.class);
        assertTrue(toMain.getBooleanExtra("VALID_INVITATION", false));
        SharedVc vc = MainActivity.SHARED_VC;
        assertEquals(2, vc.channel);
        assertEquals(6, vc.brand);
        assertNotNull(vc.vcToken);

        MainActivity a = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("¡Hola, Test!", ((TextView) view(a, R.id.tvHello)).getText().toString());
    }
}
