package ar.com.dorravan.doc24commons.utils;

import ar.com.dorravan.doc24commons.R;

/**
 * Texts, flags and the click listener of the store-rating dialog that AppRate shows. Rate is the
 * positive button, "later" the neutral one and "never" the negative one.
 */
public final class AppRateDialogOptions {

    /**
     * Told which button was pressed, as DialogInterface.BUTTON_POSITIVE (rate),
     * BUTTON_NEUTRAL (later) or BUTTON_NEGATIVE (never).
     */
    public interface OnClickButtonListener {
        void onClickButton(int which);
    }

    int titleResId = R.string.rate_dialog_title;
    int messageResId = R.string.rate_dialog_message;
    int positiveTextResId = R.string.rate_dialog_ok;
    int neutralTextResId = R.string.rate_dialog_cancel;
    int negativeTextResId = R.string.rate_dialog_no;
    boolean showNeutralButton = true;
    boolean cancelable = false;
    OnClickButtonListener listener;
}
