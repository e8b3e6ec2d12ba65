/*
 * Checks when AppRate treats the store-rating prompt as due, using the launch count, thresholds,
 * reminder interval and install time held by PreferenceHelper. It also checks that either dialog
 * button records the dialog as shown and reports its id to the click listener. Before each test,
 * the static singleton is reset by reflection, so AppRate.with behaves as in a fresh process and
 * counts one launch.
 */
package ar.com.dorravan.doc24commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** When the store-rating prompt is due, and what its buttons leave behind. */
@RunWith(RobolectricTestRunner.class)
public class AppRateTest {

    private Application app;
    /**
     * Receives the button id that the click listener reports.
     */
    private int clicked;

    @Before
    public void aNewProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without clearing the singleton, with() would reuse the previous test's instance and
        // would not count a launch.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void thePromptIsDueOnlyWhenEveryConditionHolds() {
        // A threshold of two launches against the single launch counted below keeps the prompt
        // from being due.
        PreferenceHelper.setPlatformRateNumber(app, 2);
        AppRate rate = AppRate.with(app);
        assertEquals(1, PreferenceHelper.getLaunchTimes(app)); // this launch
        assertFalse(rate.shouldShowRateDialog());
        // A second with() in the same process adds no launch.
        AppRate.with(app);
        assertEquals(1, PreferenceHelper.getLaunchTimes(app)); // once per process

        // Two launches now meet the threshold of two, so the prompt is due and the count is over
        // it.
        PreferenceHelper.setLaunchTimes(app, 2);
        assertTrue(rate.shouldShowRateDialog() && rate.isOverPlatformRateNumber());

        PreferenceHelper.setPlatformRateNumber(app, 1);
        assertFalse(rate.isOverPlatformRateNumber());

        // A one-day reminder interval holds the prompt back; -1 lifts that hold.
        PreferenceHelper.setRemindInterval(app, 1);
        assertFalse(rate.shouldShowRateDialog());
        PreferenceHelper.setRemindInterval(app, -1);
        assertTrue(rate.shouldShowRateDialog());

        // Moving the install time to one day ago makes the prompt not due, so the time since
        // install is also checked.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - Utils.daysToTimestamp(1);
        assertFalse(rate.shouldShowRateDialog());
    }

    @Test
    public void rateAndNeverStopThePromptForGood() {
        // A real activity is needed to host the AlertDialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppRate rate = AppRate.with(app).setOnClickButtonListener(which -> clicked = which);

        rate.showRateDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before the stored flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceHelper.getDialogShown(app));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked);

        // Clearing the flag lets the dialog be shown and tested again.
        PreferenceHelper.setDialogShown(app, false);
        rate.showRateDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceHelper.getDialogShown(app));
        // The positive button also opens the store page for the app's own package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=ar.com.dorravan.osde", store.getDataString());
    }
}
