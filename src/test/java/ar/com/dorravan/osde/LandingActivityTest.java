/*
 * Tests the Landing screen's actions by building LandingActivity with Robolectric and capturing
 * the intents each view starts. landingFromSplash first runs the splash screen after calling
 * pointBranchAtStandIn. It then builds Landing from the intent the splash started, so the brand
 * config the splash stored is in place; plain landing() has no such config. click performs a
 * click, runs the main looper and returns the last intent started, and lastStarted drains the
 * queue to find it.
 */
package ar.com.dorravan.osde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import ar.com.dorravan.doc24commons.utils.BottomDialog;
import ar.com.dorravan.osde.activities.LandingActivity;
import ar.com.dorravan.osde.activities.SplashActivity;

/** The Landing screen's jobs: phone lines, WhatsApp, medical assistance, the other app, notices. */
public class LandingActivityTest extends StubbedAppTest {

    private LandingActivity landing(Intent intent) {
        return Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
    }

    private LandingActivity landing() {
        return landing(new Intent(app, LandingActivity.class));
    }

    /** Landing as reached from the launcher, after the splash stored the brand's config. */
    private LandingActivity landingFromSplash() throws Exception {
        pointBranchAtStandIn();
        // Draining earlier intents ensures the peek below sees only what the splash starts.
        lastStarted();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // runClockUntil advances time until the splash starts its next screen.
        runClockUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return landing(shadowOf(app).getNextStartedActivity());
    }

    /** Clicks the view and returns the last screen it started. */
    private Intent click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return lastStarted();
    }

    private Intent lastStarted() {
        Intent last = null;
        // Keeps the last of the queued intents, or null when none were started, and leaves the
        // queue empty for the next check.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    @Test
    public void theAttentionCentreButtonsDialBothNumbers() {
        LandingActivity l = landing();
        // The attention-centre buttons use ACTION_DIAL, which opens the dialer with the number
        // instead of calling.
        Intent first = click(l.findViewById(R.id.callNow1Btt));
        assertEquals(Intent.ACTION_DIAL, first.getAction());
        assertEquals("tel:08005550001", first.getDataString());
        assertEquals("tel:08005550002", click(l.findViewById(R.id.callNow2Btt)).getDataString());
    }

    @Test
    public void theEmergencyButtonDialsTheLifeRiskLine() {
        Intent dial = click(landing().findViewById(R.id.lifeRiskBtt));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08005550003", dial.getDataString());
    }

    @Test
    public void whatsAppOpensTheConfiguredChatOrItsStorePage() throws Exception {
        LandingActivity l = landingFromSplash();
        // Without the messaging package installed, the button opens its store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp",
                click(l.findViewById(R.id.rlWhatsapp)).getDataString());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        Intent chat = click(l.findViewById(R.id.rlWhatsapp));
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // With the package installed, the button opens the configured chat link with a preset
        // message; spaces in the data are encoded before comparing.
        assertEquals("https://wa.me/+54%209%2011%205555%200100?text=Hola%2C%20necesito%20ayuda%20con%20mi%20consulta",
                chat.getData().toString().replace(" ", "%20"));
    }

    @Test
    public void medicalAssistanceOpensTheConfiguredLinkOrShowsTheError() throws Exception {
        // Without the config stored by the splash, the button is hidden.
        assertEquals(View.GONE, landing().findViewById(R.id.medicalAssistanceBtt).getVisibility()); // none configured
        LandingActivity l = landingFromSplash();
        View button = l.findViewById(R.id.medicalAssistanceBtt);
        assertEquals(View.VISIBLE, button.getVisibility());
        Intent open = click(button);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://medical-assistance.example/", open.getDataString());
        // When no activity can handle the link, the button shows medical_assistance_error as a
        // toast instead.
        shadowOf(app).checkActivities(true); // nothing on the device opens the link
        click(button);
        assertEquals(l.getString(R.string.medical_assistance_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherAppOfTheBrandOpensOrItsStorePage() {
        TextView text = landing().findViewById(R.id.tv_another_management);
        assertEquals("Para otras gestiones ingresá a la app de socios", text.getText().toString());
        // The link is the first ClickableSpan in the text, and clicking it calls onClick directly.
        ClickableSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];
        link.onClick(text);
        // With the other app absent, the span opens its market page.
        assertEquals("market://details?id=ar.com.osde.ads", lastStarted().getDataString());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName("ar.com.osde.ads", "ar.com.osde.ads.MainActivity");
        // Registering a launcher activity for the package makes the span launch that activity
        // instead.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        link.onClick(text);
        assertEquals(main, lastStarted().getComponent());
    }

    @Test
    public void aSessionMovedToAnotherDeviceIsAnnounced() {
        // The CHANGE_DEVICE extra shows a BottomDialog that cannot be cancelled and is closed only
        // by bttApply.
        landing(new Intent(app, LandingActivity.class).putExtra("CHANGE_DEVICE", true));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof BottomDialog);
        assertTrue(notice.isShowing());
        assertFalse(shadowOf(notice).isCancelable());
        notice.findViewById(R.id.bttApply).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() {
        // The server now reports a newer version name and code, so Landing shows an update dialog
        // that cannot be cancelled.
        server.setVersion("2.5.0", "120");
        landing();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hay una nueva versión de la aplicación disponible.",
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(update).isCancelable());
        // Its positive button opens the market page for the app's own package.
        Intent store = click(update.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=ar.com.dorravan.osde", store.getDataString());
    }
}
