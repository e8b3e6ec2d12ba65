/*
 * Runs the landing screen: buttons that open the phone dialer, a messaging app or a saved
 * medical-assistance link, and a version label that hides a debug-mode unlock. After the layout is
 * set, onPostCreate reads intent extras. An active consultation starts a fetch of shared Vc info
 * through App.controller(), and a dialog code picks between the invalid-link layout, the
 * device-change sheet and a remote version check. Replies arrive through inner ObjectCallback
 * classes that dismiss the shared preloader. A valid shared session is stored in
 * MainActivity.SHARED_VC before MainActivity replaces this screen, and the update flags make
 * onResume repeat the version check while an update is pending.
 */
package ar.com.dorravan.osde.activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.fragments.DebugModeFragmentDialog;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.Token;
import ar.com.dorravan.doc24commons.model.VersionApp;
import ar.com.dorravan.doc24commons.utils.AnotherManagementStringFormatter;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.AppColors;
import ar.com.dorravan.doc24commons.utils.BottomDialog;
import ar.com.dorravan.doc24commons.utils.ClickableSpanUri;
import ar.com.dorravan.doc24commons.utils.ConfigSplashUtils;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.DeviceChangeView;
import ar.com.dorravan.osde.App;
import ar.com.dorravan.osde.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.onesignal.OneSignal;

import java.util.Calendar;

public class LandingActivity extends BaseActivity {
    /**
     * Saved by onCreateOptionsMenu so debugMode can toggle items later; it stays null until the
     * menu has been created.
     */
    private Menu menu;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.invalidLayout)
    LinearLayout invalidLayout;
    private AlertDialog.Builder builder;
    /**
     * Set by the version callback when the installed version differs from the server's, and read
     * by onResume.
     */
    private boolean update;
    /**
     * True once the update dialog has been shown; only that dialog's positive button clears it.
     */
    private boolean dialogShown;
    /**
     * Tap counter for the hidden debug unlock on versionName; lastCLickTime holds the time of the
     * last counted tap in epoch milliseconds, or 0 after a reset.
     */
    private int clickCount = 0;
    private long lastCLickTime = 0;
    /**
     * vcToken, channel and brand are the values sent to getInfoSharedVc and later copied onto the
     * SharedVc result.
     */
    private String vcToken;
    private boolean isValidInvitation;
    private int channel;
    /**
     * Starts as the default brand constant; it is replaced from stored preferences when an active
     * consultation is resumed.
     */
    private int brand = Doc24Constants.Brand.BRAND_OSDE;
    /**
     * A single loading dialog shared by the Vc info and test-token requests; each request
     * dismisses any showing one before creating its own.
     */
    private Dialog preloader;
    @BindView(R.id.lifeRiskBtt)
    PSButtonMain lifeRiskButton;
    @BindView(R.id.medicalAssistanceBtt)
    PSButtonMain medicalAssistanceButton;
    @BindView(R.id.bttConfirm)
    PSButtonMain bttConfirm;
    @BindView(R.id.versionName)
    PSTextView versionName;
    @BindView(R.id.title)
    PSTextView tvTitle;
    @BindView(R.id.tv_another_management)
    PSTextView tvAnotherManagement;

    /**
     * Kept so that a repeat call of showChangeDeviceDialog can dismiss the earlier sheet.
     */
    private BottomDialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        OneSignal.promptForPushNotifications(true);

        isValidInvitation = getIntent().getBooleanExtra("VALID_INVITATION", Boolean.FALSE);
        boolean hasActiveConsultation = getIntent().getBooleanExtra("ACTIVE_CONSULTATION", Boolean.FALSE);
        boolean changeDevice = getIntent().getBooleanExtra("CHANGE_DEVICE", false);
        // CHANGE_DEVICE overrides SHOW_DIALOG by forcing 2, and with neither extra the value is
        // -1, which falls through to the version check. Example: CHANGE_DEVICE=true with
        // SHOW_DIALOG=1 gives 2, so the device sheet wins.
        final int showDialog = changeDevice ? 2 : getIntent().getIntExtra("SHOW_DIALOG", -1);

        if (hasActiveConsultation){
            String token = App.sp().getVcHash();
            // A resume needs a stored hash that passes Utils.isValid; otherwise nothing is fetched
            // and the landing screen stays.
            if (Utils.isValid(token)) {
                vcToken = token;
                channel = App.sp().getVcChannel();
                brand = App.sp().getVcBrand();
                // Any earlier preloader is dismissed before the reference is replaced, so no
                // dialog is left on screen without a handle.
                if (preloader != null && preloader.isShowing()) {
                    preloader.dismiss();
                }
                preloader = Utils.Preloader(LandingActivity.this, R.string.loading);
                getSharedVcInfo();
            }
        }

        // Show the medical assistance button only when the splash config enables it
        configureMedicalAssistanceButton();

        configureLifeRiskButton();

        configureTvAnotherManagement();

        // 1: invalid link, 2: device change, anything else: check for a newer app version
        switch (showDialog) {
            case 1:
                showInvalidLinkLayout();
                break;
            case 2:
                showChangeDeviceDialog();
                break;
            default:
                checkVersionApp();
                break;
        }

        // Builds a label such as "v2.3 - b45" from versionName and versionCode; if the package
        // lookup fails, the label is hidden instead.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = "v" + pInfo.versionName + " - b" + pInfo.versionCode;
            versionName.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName.setVisibility(View.GONE);
        }

        // Custom brand colors override the layout's defaults only when that setting is on.
        if (AppColors.INSTANCE.isCustomColors()) {
            invalidLayout.setBackgroundColor(AppColors.INSTANCE.getPrimaryColor(this));
            tvTitle.setTextColor(AppColors.INSTANCE.getPrimaryDarkColor(this));
            tvAnotherManagement.setTextColor(AppColors.INSTANCE.getPrimaryDarkColor(this));
            bttConfirm.setTextColor(AppColors.INSTANCE.getPrimaryColor(this));
        }
    }

    private void getSharedVcInfo(){
        // Uses the current vcToken, channel and brand, so callers must set these first; the reply
        // goes to OnSharedVcInfoCallback.
        App.controller().getInfoSharedVc(channel, vcToken, brand, new OnSharedVcInfoCallback());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The debug and test items appear only when debug mode was saved as on.
        menu.findItem(R.id.action_debug).setVisible(CommonApp.sp().getDebugMode());
        menu.findItem(R.id.action_test).setVisible(CommonApp.sp().getDebugMode());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is ignored: only the two debug items are handled here, and any other
        // item returns false.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_debug) {
            FragmentManager fragmentManager = getFragmentManager();
            DebugModeFragmentDialog dialog = DebugModeFragmentDialog.newInstance();
            dialog.show(fragmentManager, "Debug Dialog");
            return true;
        } else if(item.getItemId() == R.id.action_test){
            if (preloader != null && preloader.isShowing()){
                preloader.dismiss();
            }
            preloader = Utils.Preloader(LandingActivity.this, R.string.loading);
            // The token callback goes on to request shared Vc info, and the same preloader stays
            // up until that second reply arrives.
            App.controller().getTestToken(new OnTestTokenCallback());
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the store page finds dialogShown cleared by the positive button, so while
        // update stays true the check and dialog run again.
        if (!dialogShown && update) {
            checkVersionApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause restores the main layout, so the invalid-link notice lasts only until the
        // user first leaves the screen.
        hideInvalidLayout();
    }

    /**
     * Compares the server's VersionApp with the installed package and, when they differ, shows a
     * non-cancelable update dialog.
     */
    private class OnVersionCallback implements ObjectCallback {

        @Override
        public void done(Exception e, Object result) {
            // Errors are dropped silently, and update keeps its previous value.
            if (e != null) {
                return;
            }
            // Does nothing when the activity is finishing, since a dialog cannot be shown on a
            // closing activity.
            if (isFinishing()) {
                return;
            }
            try {
                String appBundle = getPackageName();
                String appVersion;
                String appBuild;
                PackageInfo pInfo = getPackageManager().getPackageInfo(appBundle, 0);
                appVersion = pInfo.versionName;
                appBuild = String.valueOf(pInfo.versionCode);
                if (!(result instanceof VersionApp)) {
                    return;
                }
                final String version = ((VersionApp) result).version;
                final String build = ((VersionApp) result).build;
                // Because && binds tighter than ||, the app is current when the server gives no
                // build and the versions match, or when both build and version match, all compared
                // case-insensitively. Example: installed 2.1 build 40 against server 2.1 build 41
                // sets update and shows the dialog.
                if (build == null && appVersion.equalsIgnoreCase(version)
                        || appBuild.equalsIgnoreCase(build) && appVersion.equalsIgnoreCase(version)) {
                    update = false;
                } else {
                    update = true;
                    // The positive button is the dialog's only button. It clears dialogShown so
                    // onResume can check again, then tries the market: scheme and falls back to
                    // the store web page when no app handles it.
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialogShown = false;
                            String name = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + name)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + name)));
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(LandingActivity.this);
                    // Not cancelable, so pressing the update button is the only way to close the
                    // dialog.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.new_app_version_available);
                    builder.setPositiveButton(R.string.update_app, dialogClickListener);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    dialogShown = true;
                }
            } catch (PackageManager.NameNotFoundException exception) {
                Log.w("PackageNotFound", exception.getMessage());
            } catch (ClassCastException castException) {
                Log.e("CastException", castException.getMessage());
            }
        }
    }

    @OnClick(R.id.bttPhone1)
    public void callAttentionCenter1() {
        // Dots are stripped from the display string before dialing; for example, 0800.555.1234
        // becomes 08005551234.
        String phoneNumber = getString(R.string.call_now_1).replaceAll("\\.", "");
        openDialerWithNumber(phoneNumber);
    }

    @OnClick(R.id.bttPhone2)
    public void callAttentionCenter2() {
        String phoneNumber = getString(R.string.call_now_2).replaceAll("\\.", "");
        openDialerWithNumber(phoneNumber);
    }

    @OnClick(R.id.rlWhatsapp)
    public void openWhatsAppWithText(){
        String whatsAppUrl = ConfigSplashUtils.Companion.getWhatsAppUrl();
        try{
            // The package lookup only tests whether com.whatsapp is installed; if it is missing,
            // that package's store page opens instead of the configured URL.
            getPackageManager().getPackageInfo("com.whatsapp",PackageManager.GET_ACTIVITIES);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse(whatsAppUrl));
            startActivity(sendIntent);
        }catch(PackageManager.NameNotFoundException e){
            String wpPackageName = "com.whatsapp";
            Intent sendIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + wpPackageName));
            startActivity(sendIntent);
        }
    }

    @OnClick(R.id.versionName)
    public void versionCode() {
        // Hidden unlock: the first tap starts the count, and each later tap within 1000 ms of the
        // previous one adds one. While the count is 9 no delay is checked, so the tenth quick tap
        // opens the password dialog however late it comes.
        if (clickCount == 0) {
            clickCount++;
            lastCLickTime = Calendar.getInstance().getTimeInMillis();
        } else if (clickCount == 9) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_debug_mode_pass);
            dialog.setCancelable(false);
            final EditText edtPass = dialog.findViewById(R.id.edt_password);
            dialog.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pw = edtPass.getText().toString().trim();
                    if (pw.isEmpty()) {
                        Utils.Toast(LandingActivity.this, "You must enter the password");
                    } else if (!Utils.sha256Hex(pw).equals("98538adef260a69fb32a32f0527313e93d7e3b84309fb838ec43f656b8d7af1c")) {
                        Utils.Toast(LandingActivity.this, "Wrong password");
                    } else {
                        debugMode(true);
                        dialog.dismiss();
                    }
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Closing the dialog by either button resets the counter, so another ten quick taps
            // are needed to reopen it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dia) {
                    clickCount = 0;
                    lastCLickTime = 0;
                }
            });
            dialog.show();
        } else {
            long now = Calendar.getInstance().getTimeInMillis();
            if ((now - lastCLickTime) < 1000) {
                clickCount++;
                lastCLickTime = Calendar.getInstance().getTimeInMillis();
            } else {
                // A slow tap resets the count to zero and is not itself counted, so the next tap
                // starts a new sequence.
                clickCount = 0;
                lastCLickTime = 0;
            }
        }

    }

    @OnClick(R.id.bttConfirm)
    public void hideInvalidLayout() {
        appBarLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        invalidLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.medicalAssistanceBtt)
    public void requestMedicalAssistance() {
        try {
            resolveMedicalAssistanceLaunch();
        } catch (Exception e) {
            Utils.Toast(this, R.string.medical_assistance_error, Toast.LENGTH_LONG);
        }
    }

    private void resolveMedicalAssistanceLaunch() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String link = CommonApp.sp().getMedicalAssistanceLink();
        // An unset or empty saved link shows the error toast instead of starting the intent.
        if (link != null && !link.isEmpty()) {
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } else {
            Utils.Toast(this, R.string.medical_assistance_error, Toast.LENGTH_LONG);
        }
    }

    @OnClick(R.id.lifeRiskBtt)
    public void callLifeRisk() {
        String phoneNumber = getString(R.string.call_now_3).replaceAll("\\.", "");
        openDialerWithNumber(phoneNumber);
    }

    private void showInvalidLinkLayout() {
        appBarLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        invalidLayout.setVisibility(View.VISIBLE);
    }

    private void showChangeDeviceDialog() {
        DeviceChangeView deviceChangeView = new DeviceChangeView(this);
        // A sheet still showing from an earlier call is dismissed before it is replaced.
        if (bottomDialog != null && bottomDialog.isShowing()){
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomDialog(this, deviceChangeView);
        bottomDialog.setCancelable(false);
        // Apply only closes the sheet; the return null satisfies the callback's declared return
        // type.
        deviceChangeView.setOnApplyListener(() -> {
            bottomDialog.dismiss();
            return null;
        });
        bottomDialog.show();
    }

    private void checkVersionApp() {
        // The platform and app identifiers are fixed strings, and the reply goes to
        // OnVersionCallback.
        App.controller().checkVersion("android", "osde", new OnVersionCallback());
    }

    private void debugMode(boolean debugMode) {
        // Menu items change only if the menu already exists, but the flag is saved either way so
        // onCreateOptionsMenu applies it later.
        if (menu != null) {
            menu.findItem(R.id.action_debug).setVisible(debugMode);
            menu.findItem(R.id.action_test).setVisible(debugMode);
        }
        CommonApp.sp().saveDebugMode(debugMode);
    }

    private void configureMedicalAssistanceButton() {
        if (ConfigSplashUtils.Companion.showMedicalAssistanceBtt()){
            medicalAssistanceButton.setVisibility(View.VISIBLE);
        }else{
            medicalAssistanceButton.setVisibility(View.GONE);
        }
    }

    private void configureLifeRiskButton() {
        @ColorInt int applePredominantColor = ContextCompat.getColor(this,R.color.red_apple);
        lifeRiskButton.setBackgroundTintDynamically(applePredominantColor);
    }

    private void openDialerWithNumber(String phoneNumber) {
        // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    private void configureTvAnotherManagement() {
        String appName = getString(R.string.osde_app);
        String otherText = AnotherManagementStringFormatter.Companion.getFullString(this, appName);
        // Create a clickable span
        ClickableSpan clickableSpan = new ClickableSpanUri(this, "ar.com.osde.ads");
        setUpTvAnotherManagement(otherText,appName,clickableSpan);
    }

    private void setUpTvAnotherManagement(String otherText, String appName, ClickableSpan clickableSpan) {
        // Create a spannable string with the clickable span
        SpannableString spannableString = Utils.getSpannableString(otherText, appName, clickableSpan);

        // Set up the TextView with the spannable string
        tvAnotherManagement.setMovementMethod(LinkMovementMethod.getInstance());
        // Without the movement method set just above, the span would show but not respond to taps.
        tvAnotherManagement.setText(spannableString);
    }

    public void initSharedVcInfo(SharedVc result) {
        // Only state 1 with non-null vcData counts as valid: the request's token, channel and
        // brand are copied onto the result, which goes into the static MainActivity.SHARED_VC
        // before moving on. State 0 marks the invitation invalid, and any other state or a null
        // result leaves isValidInvitation unchanged.
        if (result!=null && result.vcData != null && result.state == 1){
            isValidInvitation = true;
            result.brand = brand;
            result.vcToken = vcToken;
            result.channel = channel;
            MainActivity.SHARED_VC = result;
            launchNextStep();
        } else if (result != null && result.state == 0){
            isValidInvitation = false;
        }
    }

    public void initSharedVcInfoError(Exception e) {
        // The flag is cleared before the finishing check, so it is set even when nothing else
        // runs.
        isValidInvitation = false;
        if (isFinishing()){
            return;
        }
        if (e.getMessage() != null) {
            Log.e("LandingActivity ", e.getMessage());
        }
    }

    private void launchNextStep() {
        Intent i = new Intent(LandingActivity.this, MainActivity.class);
        i.putExtra("VALID_INVITATION", isValidInvitation);
        startActivity(i);
        // finish removes this screen, so Back from MainActivity does not return here.
        finish();
    }

    private class OnSharedVcInfoCallback implements ObjectCallback {

        @Override
        public void done(Exception e, Object result) {
            // Both lifecycle checks come before the preloader is touched, so a reply that arrives
            // after the activity closes changes nothing.
            if (isFinishing()) return;

            if (isDestroyed()) return;

            if (preloader != null && preloader.isShowing()){
                preloader.dismiss();
            }

            if (e != null){
                initSharedVcInfoError(e);
                return;
            }
            // The cast expects a SharedVc on success; a null result passes the cast and is handled
            // by initSharedVcInfo.
            initSharedVcInfo((SharedVc) result);
        }
    }

    private class OnTestTokenCallback implements ObjectCallback {

        @Override
        public void done(Exception e, Object o) {
            // Only a failure dismisses the preloader here; on success it stays up until
            // OnSharedVcInfoCallback dismisses it.
            if (e != null) {
                if (preloader != null && preloader.isShowing()) {
                    preloader.dismiss();
                }
                return;
            }

            if (o instanceof Token) {
                vcToken = ((Token) o).token;
                // Test sessions use a fixed channel of 2 and the default brand, whatever values
                // are stored.
                channel = 2;
                brand = Doc24Constants.Brand.BRAND_OSDE;
                App.controller().getInfoSharedVc(channel, vcToken, brand, new OnSharedVcInfoCallback());
            }
        }
    }
}
