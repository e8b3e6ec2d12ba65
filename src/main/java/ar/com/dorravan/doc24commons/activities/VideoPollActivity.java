/*
 * Rating screen shown after a consultation: the user picks stars, optionally writes a comment, and
 * the continue button sends the rating through the shared controller. The consultation and
 * attention travel in static fields that callers set before starting the screen; onCreate fills
 * placeholders when either is missing, and onDestroy clears the consultation once the screen
 * finishes. A successful send may show the app-rating dialog and always opens
 * EndConsultationActivity; errors show a toast and may log out or close the screen. Back presses
 * only show a toast, so leaving goes through this rating flow.
 */
package ar.com.dorravan.doc24commons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSRate;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NullConsultationException;
import ar.com.dorravan.doc24commons.interfaces.Callback;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.utils.AppColors;
import ar.com.dorravan.doc24commons.utils.AppRate;
import ar.com.dorravan.doc24commons.utils.AppRateDialogOptions;
import ar.com.dorravan.doc24commons.utils.PreferenceHelper;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

public class VideoPollActivity extends AuthActivity {

    @BindView(R2.id.tvTitle)
    PSTextView tvTitle;
    @BindView(R2.id.tvSubtitle)
    PSTextView tvSubtitle;
    @BindView(R2.id.platformRate)
    PSRate platformRate;
    @BindView(R2.id.tvRate)
    PSTextView tvRate;
    @BindView(R2.id.viewDivider)
    View viewDivider;
    @BindView(R2.id.tvCommentsTitle)
    PSTextView tvCommentsTitle;
    @BindView(R2.id.etComments)
    PSTextInput etComments;
    @BindView(R2.id.continueBtt)
    PSButtonMain continueBtt;

    /**
     * Static, so the values outlive this instance and survive recreation; other screens assign
     * them before launching this one.
     */
    public static Consultation CONSULTATION;
    public static Atention ATENTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_poll);
        // If either static is missing, both are replaced by placeholders with ids 0, so later
        // reads such as ATENTION.profressionalName do not hit null.
        if (CONSULTATION == null || ATENTION == null) {
            CONSULTATION = new Consultation();
            CONSULTATION.atentionId = 0;
            ATENTION = new Atention();
            ATENTION.id = 0;
            ATENTION.roomId = 0;
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The "CANCELLED" extra is checked only for presence: it switches to the cancel title and
        // hides the subtitle; otherwise the title is formatted with the professional's name and
        // last name.
        if (getIntent().hasExtra("CANCELLED")) {
            tvTitle.setText(R.string.poll_title_cancel);
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(String.format(getResources().getString(R.string.poll_title), ATENTION.profressionalName, ATENTION.professionalLastname));
        }
        // The button stays inactive until the first star selection below enables it.
        continueBtt.setActive(false, ContextCompat.getColor(this, R.color.colorTxtBtnQualification));
        // The first rating reveals the comment section and enables the button; each rating
        // refreshes the description. Returning null satisfies the callback's return type.
        platformRate.setOnStarRateCallback(() -> {
            viewDivider.setVisibility(View.VISIBLE);
            tvCommentsTitle.setVisibility(View.VISIBLE);
            etComments.setVisibility(View.VISIBLE);
            continueBtt.setActive(true);
            setRateDescription(platformRate.getRate());
            return null;
        });
        // Guards layouts without a toolbar image; custom colors load the white logo with Picasso,
        // otherwise the app's navigation-bar icon is used.
        if (imgToolbar != null) {
            if (AppColors.INSTANCE.isCustomColors()) {
                Picasso.with(this).load(AppColors.INSTANCE.getAppLogoWhite()).into(imgToolbar);
            } else {
                imgToolbar.setImageResource(CommonApp.getIconNavBar());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonApp.sendScreenToAnalytics(getApplication(), "Video Poll");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing CONSULTATION when the screen closes makes the next onCreate rebuild both
        // placeholders unless a caller sets it again, because the check uses OR. A screen that is
        // recreated keeps both.
        if (isFinishing()) CONSULTATION = null;
    }

    /**
     * Back is swallowed: super.onBackPressed is never called, so only the toast appears.
     */
    @Override
    public void onBackPressed() {
        Utils.Toast(this, R.string.rate_your_experience);
    }

    @OnClick(R2.id.continueBtt)
    public void sendFeedback(View v) {
        double rate = platformRate.getRate();
        // A rate of 0 means no star was chosen; the request is not sent and a toast asks for a
        // rating.
        if (rate != 0) {
            ATENTION.platformRate = rate;
            // platformDetail stores the comment the user typed in etComments.
            ATENTION.platformDetail = etComments.getText();
            // Loading stays on until OnConsultationRate.done switches it off, whatever the
            // outcome.
            continueBtt.setLoading(true);
            CommonApp.controller().rateConsultation(user, CONSULTATION, ATENTION, new OnConsultationRate());
        } else {
            Utils.Toast(this, R.string.rate_your_experience);
        }
    }

    /**
     * The cast truncates, so 3.5 becomes 3 and shows rate_3; values outside 1 to 5, such as 0,
     * leave tvRate unchanged.
     */
    private void setRateDescription(double rate) {
        switch ((int) rate) {
            case 1:
                tvRate.setText(R.string.rate_1);
                break;
            case 2:
                tvRate.setText(R.string.rate_2);
                break;
            case 3:
                tvRate.setText(R.string.rate_3);
                break;
            case 4:
                tvRate.setText(R.string.rate_4);
                break;
            case 5:
                tvRate.setText(R.string.rate_5);
                break;
        }
    }

    /**
     * Runs when the controller reports the result; a null exception means the rating was stored.
     */
    private class OnConsultationRate implements Callback {

        @Override
        public void done(Exception e) {
            continueBtt.setLoading(false);
            if (e != null) {
                rateError(e);
            } else {
                rateSuccess();
            }
        }
    }

    private void rateError(Exception e) {
        // The screen may already be closing when the callback arrives, so nothing is shown or
        // started then.
        if (isFinishing()) {
            return;
        }
        if (e.getMessage() != null) Log.e("VideoPollActivity ", e.getMessage());

        Utils.Toast(this, R.string.error_generic);
        // The toast is always shown first; an auth failure then logs the user out, and a missing
        // consultation closes the screen. Other errors leave the user here to retry.
        if (e instanceof MethodAuthException) {
            kickout();
        }
        if (e instanceof NullConsultationException)
            finish();
    }

    private void rateSuccess() {
        if (isFinishing()) {
            return;
        }
        // Only ratings at or above AppRate.platformRate count: each one increments the stored
        // counter, and the dialog appears only when both AppRate checks pass. The click listener
        // does nothing.
        if (platformRate.getRate() >= AppRate.platformRate) {
            PreferenceHelper.setPlatformRateNumber(this, PreferenceHelper.getPlatformRateNumber(this) + 1);
            if (AppRate.with(this).shouldShowRateDialog() && AppRate.with(this).isOverPlatformRateNumber()) {
                AppRate.with(this).setOnClickButtonListener(new AppRateDialogOptions.OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {

                    }
                }).showRateDialog(this);
            }
        }
        Intent intent = new Intent(this, EndConsultationActivity.class);
        // Below 4 is flagged as a bad review, so 3.5 sets BAD_REVIEW even though its description
        // is rate_3.
        if (platformRate.getRate() < 4) {
            intent.putExtra("BAD_REVIEW", true);
        }
        // The cancelled marker is passed on to the next screen; the value 0 is fixed.
        if (getIntent().hasExtra("CANCELLED"))
            intent.putExtra("CANCELLED", 0);
        startActivity(intent);
        // Finishing makes onDestroy clear CONSULTATION, so the next poll starts without it unless
        // a caller sets it again.
        finish();
    }
}
