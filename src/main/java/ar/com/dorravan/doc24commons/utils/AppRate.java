package ar.com.dorravan.doc24commons.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

/**
 * Store-rating prompt, kept in PreferenceHelper's file. The dialog is due when it was never
 * answered with rate or never, the app was installed INSTALL_DAYS ago, the app ran LAUNCH_TIMES
 * times (counted once per process, when the singleton is first made), and a "later" reminder
 * deadline has passed; VideoPollActivity also requires enough good platform ratings
 * (isOverPlatformRateNumber).
 */
public final class AppRate {

    /**
     * Minimum platform rating (stars) that counts as good and toward the prompt.
     */
    public static int platformRate = 4;

    private static final int INSTALL_DAYS = 2;
    private static final int LAUNCH_TIMES = 2;
    private static final int REMIND_INTERVAL_DAYS = 1;
    private static final int PLATFORM_RATE_NUMBER = 2;

    private static AppRate singleton;

    private final Context context;
    private final AppRateDialogOptions options = new AppRateDialogOptions();

    private AppRate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppRate with(Context context) {
        if (singleton == null) {
            singleton = new AppRate(context);
            // One launch per app process.
            PreferenceHelper.setLaunchTimes(context, PreferenceHelper.getLaunchTimes(context) + 1);
        }
        return singleton;
    }

    public AppRate setOnClickButtonListener(AppRateDialogOptions.OnClickButtonListener listener) {
        options.listener = listener;
        return this;
    }

    public boolean shouldShowRateDialog() {
        return !PreferenceHelper.getDialogShown(context)
                && isOverLaunchTimes()
                && isOverInstallDate()
                && isOverRemindDate();
    }

    /**
     * True once the stored count of good platform ratings reaches PLATFORM_RATE_NUMBER.
     */
    public boolean isOverPlatformRateNumber() {
        return PreferenceHelper.getPlatformRateNumber(context) >= PLATFORM_RATE_NUMBER;
    }

    public void showRateDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(options.cancelable);
        builder.setTitle(options.titleResId);
        builder.setMessage(options.messageResId);
        builder.setPositiveButton(options.positiveTextResId, (dialog, which) -> {
            openStore(activity);
            PreferenceHelper.setDialogShown(activity, true);
            notifyClick(which);
        });
        if (options.showNeutralButton) {
            builder.setNeutralButton(options.neutralTextResId, (dialog, which) -> {
                PreferenceHelper.setRemindInterval(activity, REMIND_INTERVAL_DAYS);
                notifyClick(which);
            });
        }
        builder.setNegativeButton(options.negativeTextResId, (dialog, which) -> {
            PreferenceHelper.setDialogShown(activity, true);
            notifyClick(which);
        });
        builder.create().show();
    }

    private void notifyClick(int which) {
        if (options.listener != null) {
            options.listener.onClickButton(which);
        }
    }

    /**
     * The store app through the market scheme, or the store web page when no app handles it.
     */
    private static void openStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private boolean isOverLaunchTimes() {
        return PreferenceHelper.getLaunchTimes(context) >= LAUNCH_TIMES;
    }

    private boolean isOverInstallDate() {
        return new Date().getTime() - installTime() >= Utils.daysToTimestamp(INSTALL_DAYS);
    }

    /**
     * PreferenceHelper stores the reminder as a deadline (now plus the interval), so the dialog
     * is due again once that moment has passed. 0 (never set) is always past.
     */
    private boolean isOverRemindDate() {
        return new Date().getTime() >= PreferenceHelper.getRemindInterval(context);
    }

    private long installTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
