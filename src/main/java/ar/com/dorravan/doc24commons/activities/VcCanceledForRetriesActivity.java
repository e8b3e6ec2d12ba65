/*
 * Shows the notice that a consultation was canceled after repeated attempts, with a banner taken
 * from the app's waiting room images. Accepting clears the session and opens
 * EndConsultationActivity without extras; back does nothing.
 */
package ar.com.dorravan.doc24commons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;

import butterknife.BindView;
import butterknife.OnClick;

public class VcCanceledForRetriesActivity extends BaseActivity {

    @BindView(R.id.bannerImage)
    ImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vc_canceled_for_retries);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Takes index 5, so the waiting room array needs at least six entries.
        bannerImage.setImageDrawable(ContextCompat.getDrawable(this, CommonApp.getWaitingRoomImages()[5]));
    }

    @OnClick(R.id.btn_accept)
    public void AcceptBtn(View v) {
        // The session is cleared before the end screen opens. With no extras,
        // EndConsultationActivity shows its good-finish texts for most brands, and for the brand
        // that reads RETRIES it shows no dialog.
        CommonApp.controller().clearSession();
        Intent intent = new Intent(this, EndConsultationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {}
}
