/*
 * Stores the state of a rating prompt in one private SharedPreferences file: a launch count, a
 * dialog-shown flag, a reminder time and a platform rate number. Each setter opens a new editor,
 * writes a single key and calls apply(), so the write to disk happens asynchronously. Getters fall
 * back to false or 0 when a key was never written. clearSharedPreferences removes all four keys in
 * one batched edit, so the next read sees defaults again.
 */
package ar.com.dorravan.doc24commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Helper class for providing sharedPreference
 */
public final class PreferenceHelper {
	private static final String PREF_FILE_NAME = "android_rate_pref_file";
	private static final String PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times";
	private static final String PREF_KEY_DIALOG_SHOWN = "android_rate_dialog_shown";
	private static final String PREF_KEY_REMIND_INTERVAL = "android_rate_remind_interval";
	private static final String PREF_KEY_PLATFORM_RATE_NUMBER = "android_rate_platform_rate_number";

	private PreferenceHelper() {
	}

	/**
	 * Package-private, so only code in this package can reach the raw file; MODE_PRIVATE keeps the
	 * file readable by this app alone.
	 */
	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	static SharedPreferences.Editor getPreferencesEditor(Context context) {
		return getPreferences(context).edit();
	}

	/**
	 * Only the four rating keys are removed, so any other keys in the same file survive.
	 */
	static void clearSharedPreferences(Context context) {
		SharedPreferences.Editor editor = getPreferencesEditor(context);
		editor.remove(PREF_KEY_LAUNCH_TIMES);
		editor.remove(PREF_KEY_DIALOG_SHOWN);
		editor.remove(PREF_KEY_REMIND_INTERVAL);
		editor.remove(PREF_KEY_PLATFORM_RATE_NUMBER);
		editor.apply();
	}

	public static void setDialogShown(Context context, boolean shouldShown) {
		SharedPreferences.Editor editor = getPreferencesEditor(context);
		editor.putBoolean(PREF_KEY_DIALOG_SHOWN, shouldShown);
		editor.apply();
	}

	public static boolean getDialogShown(Context context) {
		return getPreferences(context).getBoolean(PREF_KEY_DIALOG_SHOWN, false);
	}

	/**
	 * The days argument becomes an offset from the moment of the call, not a stored duration.
	 */
	public static void setRemindInterval(Context context, int days) {
		SharedPreferences.Editor editor = getPreferencesEditor(context);

		editor.remove(PREF_KEY_REMIND_INTERVAL);
		// The stored value is the current epoch time in milliseconds plus the offset that
		// Utils.daysToTimestamp gives for days, so getRemindInterval returns a point in time
		// rather than a length.
		editor.putLong(PREF_KEY_REMIND_INTERVAL, new Date().getTime() + Utils.daysToTimestamp(days));
		editor.apply();
	}

	public static long getRemindInterval(Context context) {
		// The default 0 is earlier than any current time, so a reminder that was never set reads
		// as already passed.
		return getPreferences(context).getLong(PREF_KEY_REMIND_INTERVAL, 0);
	}

	public static void setLaunchTimes(Context context, int newValue) {
		SharedPreferences.Editor editor = getPreferencesEditor(context);
		editor.putInt(PREF_KEY_LAUNCH_TIMES, newValue);
		editor.apply();
	}

	public static int getLaunchTimes(Context context) {
		return getPreferences(context).getInt(PREF_KEY_LAUNCH_TIMES, 0);
	}

	public static void setPlatformRateNumber(Context context, int newValue) {
		SharedPreferences.Editor editor = getPreferencesEditor(context);
		editor.putInt(PREF_KEY_PLATFORM_RATE_NUMBER, newValue);
		editor.apply();
	}

	public static int getPlatformRateNumber(Context context) {
		return getPreferences(context).getInt(PREF_KEY_PLATFORM_RATE_NUMBER, 0);
	}
}
