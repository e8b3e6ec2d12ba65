/*
 * Shows the closing screen of a consultation. For one brand, when the RETRIES extra is true,
 * onCreate only shows a non-cancelable notice dialog. For every other brand it picks a title,
 * subtitle and image from the BAD_REVIEW and CANCELLED extras. onPostCreate applies those values
 * to the bound views and the custom colors. Back is ignored, so the confirm button is the only way
 * out, and it opens a landing activity named by string.
 */
package ar.com.dorravan.doc24commons.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.AppColors;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;

public class EndConsultationActivity extends AuthActivity {

    /**
     * Chosen in onCreate and applied in onPostCreate.
     */
    private String titleValue;
    private String descriptionValue;
    private int imageResource;
    @BindView(R.id.title)
    PSTextView title;
    @BindView(R.id.description)
    PSTextView description;
    @BindView(R.id.imageView)
    ShapeableImageView imageView;
    @BindView(R.id.bttConfirm)
    PSButtonMain bttConfirm;
    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;

    private AlertDialog.Builder builder;
    private DialogInterface.OnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_consultation);
        if (CommonApp.BRAND == Doc24Constants.Brand.BRAND_OSDE_ORIENTACION_ONLINE) {
            // The extra must be present and true, and the activity must not be finishing. On this
            // branch setupView is never called, so the three values stay null, null and 0.
            if (getIntent().hasExtra("RETRIES") && getIntent().getBooleanExtra("RETRIES", false) && !this.isFinishing()) {
                listener = (dialog, which) -> {
                    dialog.dismiss();
                    // Clears the builder reference once the only button is pressed.
                    builder = null;
                };
                builder = new AlertDialog.Builder(EndConsultationActivity.this);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.your_consultation_canceled_for_retries));
                builder.setPositiveButton(R.string.accept, listener);
                builder.create().show();
            }
        } else {
            // Only the presence of BAD_REVIEW counts; its value is never read.
            if (getIntent().hasExtra("BAD_REVIEW")) {
                setupView(getString(R.string.finished_bad_title), getString(R.string.finished_bad_subtitle),
                        R.drawable.img_laptop);
            } else {
                setupView(getString(R.string.finished_good_title), getString(R.string.finished_good_subtitle),
                        R.drawable.img_phone_success);
            }
            // A CANCELLED code overrides the review texts. Code 0 shows the abandon texts and 1 or
            // 2 the canceled texts. Code 4 pairs the canceled title with the abandon subtitle, and
            // 5 pairs the not-completed title with it. Code 3, any other number and a missing or
            // non-int value (read as -1) show the returned texts.
            if (getIntent().hasExtra("CANCELLED")) {
                int extra = getIntent().getIntExtra("CANCELLED", -1);
                switch (extra) {
                    case 0:
                        setupView(getString(R.string.abandon_consultation_title),
                                getString(R.string.abandon_consultation_subtitle), R.drawable.img_phone_error);
                        break;
                    case 1:
                    case 2:
                        setupView(getString(R.string.canceled_consultation_title),
                                getString(R.string.canceled_consultation_subtitle), R.drawable.img_phone_error);
                        break;
                    case 3:
                        setupView(getString(R.string.returned_consultation_title),
                                getString(R.string.returned_consultation_subtitle), R.drawable.img_phone_error);
                        break;
                    case 4:
                        setupView(getString(R.string.canceled_consultation_title),
                                getString(R.string.abandon_consultation_subtitle), R.drawable.img_phone_error);
                        break;
                    case 5:
                        setupView(getString(R.string.consultation_has_not_been_completed),
                                getString(R.string.abandon_consultation_subtitle), R.drawable.img_phone_error);
                        break;
                    default:
                        setupView(getString(R.string.returned_consultation_title),
                                getString(R.string.returned_consultation_subtitle), R.drawable.img_phone_error);
                        break;
                }
            }
        }
    }

    /**
     * Only stores the values; the views are set later, in onPostCreate.
     */
    private void setupView(String title, String subtitle, int image) {
        imageResource = image;
        titleValue = title;
        descriptionValue = subtitle;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        title.setText(titleValue);
        description.setText(descriptionValue);
        imageView.setImageResource(imageResource);
        // With custom colors, the primary color fills the background and the confirm button's
        // text.
        if (AppColors.INSTANCE.isCustomColors()) {
            mainLayout.setBackgroundColor(AppColors.INSTANCE.getPrimaryColor(this));
            bttConfirm.setTextColor(AppColors.INSTANCE.getPrimaryColor(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonApp.sendScreenToAnalytics(getApplication(), "End Consultation");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty, so back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.bttConfirm)
    public void exit() {
        Intent mainLanding = new Intent();
        // The target is named by package and class strings, so it can live outside this module.
        // finish removes this screen from the stack.
        mainLanding.setClassName("ar.com.dorravan.osde", "ar.com.dorravan.osde.activities.LandingActivity");
        startActivity(mainLanding);
        finish();
    }
}
