package ar.com.dorravan.osde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.model.Token;
import ar.com.dorravan.osde.activities.LandingActivity;
import ar.com.dorravan.osde.activities.MainActivity;
import ar.com.dorravan.osde.activities.SplashActivity;

/** The launcher's routing: the next screen for no link, an invitation link, a saved one, no network. */
public class SplashActivityTest extends StubbedAppTest {

    @Before
    public void branchStandIn() throws Exception {
        pointBranchAtStandIn();
        // SHARED_VC is static and Robolectric keeps statics between tests, so clearing it stops an
        // earlier test's invitation from satisfying these assertions.
        MainActivity.SHARED_VC = null;
    }

    private SplashActivity launch(Intent intent) {
        // setup() drives the activity through create, start and resume, which is where the splash
        // begins its routing.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Launches the splash and returns the intent of the screen it opens. */
    private Intent next(Intent intent) {
        launch(intent);
        // The clock has to run along with real time because the splash posts its Branch session
        // start with a delay. Peeking leaves the queued intent in place for the next line to take.
        runClockUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** An invitation link as Branch makes them: the invitation's parameters in the query. */
    private static Intent branchLink(String token) {
        // Channel 2 is asserted on SHARED_VC later, and brand 6 is the brand CommonApp.init
        // receives in the base class.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://link.example/vc?token=" + token + "&channel=2&brand=6&type=vc"));
    }

    private static String newInvitation() {
        return ((Token) await(cb -> App.controller().getTestToken(cb))).token;
    }

    @Test
    public void withoutALinkItLoadsTheBrandConfigAndOpensLanding() {
        Intent next = next(launcher());
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // SHOW_DIALOG is 0 when Landing needs no invalid-link panel; the invalid-link tests expect
        // 1.
        assertEquals(0, next.getIntExtra("SHOW_DIALOG", -1));
        assertEquals("https://medical-assistance.example/", CommonApp.sp().getMedicalAssistanceLink());
    }

    @Test
    public void aValidInvitationLinkOpensMainWithTheInvitation() {
        String token = newInvitation();
        Intent next = next(branchLink(token));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("VALID_INVITATION", false));
        assertTrue(next.getBooleanExtra("CLICKED", false));
        assertEquals(token, MainActivity.SHARED_VC.vcToken);
        assertEquals(2, MainActivity.SHARED_VC.channel);
        assertEquals("Test", MainActivity.SHARED_VC.vcData.firstName);
        // A validated link is also persisted, and aSavedInvitationIsValidatedAgain relies on that
        // saved value on the next cold start.
        assertEquals(token, App.sp().getVcHash());
    }

    @Test
    public void aFirebaseDynamicLinkTakesChannelAndTokenFromItsPath() {
        String token = newInvitation();
        // Play services hands a resolved Firebase Dynamic Link to the app in this extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/abc"));
        // In the resolved deep link /vc/i/3/{token}, the segment after "i" becomes the channel (3
        // here) and the last segment becomes the token.
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://link.example/abc",
                "https://link.example/vc/i/3/" + token, 0, 0L, null, null), intent,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        Intent next = next(intent);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, MainActivity.SHARED_VC.channel);
        assertEquals(token, MainActivity.SHARED_VC.vcToken);
    }

    @Test
    public void aLinkWithAFieldMissingOrNotANumberStillLeadsOn() {
        Intent branch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/vc?token=abc&channel=2&type=vc"));
        // Without a brand the link is rejected, and Landing opens with the invalid-link panel
        // (SHOW_DIALOG 1) instead of an error.
        Intent next = next(branch); // no brand
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("SHOW_DIALOG", -1));

        String token = newInvitation();
        Intent firebase = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/abc"));
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://link.example/abc",
                "https://link.example/vc/i/tres/" + token, 0, 0L, null, null), firebase,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        assertEquals(MainActivity.class.getName(), next(firebase).getComponent().getClassName());
        // "tres" cannot be read as a number, yet the token still validates and Main opens, with
        // the channel left at 0.
        assertEquals(0, MainActivity.SHARED_VC.channel); // as for a link without a channel
        assertEquals(token, MainActivity.SHARED_VC.vcToken);
    }

    @Test
    public void anInvalidLinkOpensLandingWithTheInvalidLinkPanel() {
        Intent next = next(branchLink("no-such-invitation"));
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("SHOW_DIALOG", -1));
        // Landing is built from the same intent the splash queued, so the panel's visibility
        // follows from SHOW_DIALOG alone.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.invalidLayout).getVisibility());
        assertEquals(View.GONE, landing.findViewById(R.id.mainLayout).getVisibility());
        landing.findViewById(R.id.bttConfirm).performClick();
        assertEquals(View.GONE, landing.findViewById(R.id.invalidLayout).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void aSavedInvitationIsValidatedAgain() {
        String token = newInvitation();
        App.sp().saveVcHash(token, 2, 6);
        Intent next = next(launcher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so false proves the splash set CLICKED explicitly, because no link
        // was tapped.
        assertFalse(next.getBooleanExtra("CLICKED", true));
        assertEquals(token, MainActivity.SHARED_VC.vcToken);
    }

    @Test
    public void offlineItOffersRetryAndClose() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch(launcher());
        runClockUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        ((AlertDialog) first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry checks again while still offline, so a new dialog replaces the first; waiting for
        // a different instance shows the retry happened.
        runClockUntil(() -> ShadowDialog.getLatestDialog() != first);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the close button's posted work finish the activity before the assertions,
        // and no next screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
