/*
 * Shows a splash screen while it works out whether the app was opened through a shared invitation
 * link, then opens either the main screen or the landing screen. onStart asks Firebase Dynamic
 * Links and Branch for the incoming link, and either source may fill vcToken, channel and brand
 * and save them through App.sp(); without a clicked link the values saved earlier are read back.
 * init then either fetches the invitation from App.controller() or just waits on a one-shot timer.
 * Both routes end in launchNextStep, which fetches the link configuration once, and
 * launchNextActivity then picks MainActivity for a valid invitation and LandingActivity otherwise.
 * Once a Firebase link has set dynamicLink, the Branch callback leaves the flow to it.
 */
package ar.com.dorravan.osde.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.LinkConfig;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.AppColors;
import ar.com.dorravan.doc24commons.utils.ConfigSplashUtils;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.osde.App;
import ar.com.dorravan.osde.R;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import io.branch.referral.Branch;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.json.JSONException;

public class SplashActivity extends AppCompatActivity {
    /**
     * True when the app was opened by clicking a link; passed on as CLICKED to MainActivity and as
     * SHOW_DIALOG to LandingActivity.
     */
    private boolean isClicked;
    /**
     * Set true only when the invitation service returns state 1 with vcData; it decides between
     * MainActivity and LandingActivity.
     */
    private boolean isValidInvitation;
    private boolean dynamicLink;

    /**
     * Static, so it outlives each instance and marks that a splash has already run in this
     * process.
     */
    private static boolean activityStarted;
    /**
     * Guard read and set inside the synchronized launchNextStep, so the config request and the
     * next screen start only once.
     */
    private boolean landingIntentAlreadyLaunched;
    private Timer timer;
    private String hash;
    private String vcToken;
    private int channel;
    /**
     * Default brand, overwritten by Branch params or by saved values; the Firebase path keeps
     * whatever brand is current.
     */
    private int brand = Doc24Constants.Brand.BRAND_OSDE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // A second splash brought forward with FLAG_ACTIVITY_REORDER_TO_FRONT after one has
        // already run closes at once instead of starting the flow again.
        if (activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            finish();
            return;
        }

        activityStarted = true;

        setContentView(R.layout.activity_splash);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status bar colour set above to show,
        // and translucent status would hide it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Utils.cancelNotification(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Branch init
        dynamicLinksInit();
        // The Firebase lookup starts first; Branch is delayed 2000 ms and reports to
        // branchReferralInitListener, which checks dynamicLink before acting.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(this.getIntent() != null ? this.getIntent().getData() : null).withDelay(2000).init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the re-initialised Branch session read the new link rather
        // than the one that first opened the screen.
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withDelay(2000).reInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is left or closed launches nothing afterwards.
        if (timer != null) timer.cancel();
    }

    /**
     * Synchronized because it is reached from the timer thread and from the service callbacks,
     * which can race.
     */
    private synchronized void launchNextStep() {
        if (landingIntentAlreadyLaunched) {
            return;
        }

        landingIntentAlreadyLaunched = true;

        getLinkConfig();
    }

    private void callMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("VALID_INVITATION", isValidInvitation);
        intent.putExtra("CLICKED", isClicked);
        startActivity(intent);

        // Finishing keeps Back from returning to the splash.
        finish();
    }

    /**
     * With a token it fetches the invitation; without one it waits. The task runs once after 1000
     * ms and then cancels itself, so the 500 ms period never repeats, and the null check stops a
     * second call from adding another timer.
     */
    private void init(boolean isClickedBranch) {
        if (Utils.isConnected(this)) {
            if (isClickedBranch) {
                getSharedVcInfo();
            } else if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        launchNextStep();
                        this.cancel();
                    }
                }, 1000, 500);
            }
        } else if (!isFinishing()) {
            // Offline, the dialog's first action retries through getHashInfo and the second closes
            // the screen; no dialog is shown on a finishing activity.
            Utils.showNoConnectionDialog(this,
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            getHashInfo();
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            finish();
                            return null;
                        }
                    });
        }
    }

    /**
     * A clicked link with a token saves and fetches the invitation; a clicked link without one
     * just waits on the timer; a link that was not clicked falls back to the saved hash. For
     * example, clicked true with token "abc", channel 2 and brand 5 saves those three values and
     * calls init(true).
     */
    private final Branch.BranchReferralInitListener branchReferralInitListener = (referringParams, error) -> {
        if (error == null) {
            try {
                if (referringParams.has("+clicked_branch_link")) {
                    isClicked = Boolean.parseBoolean(referringParams.getString("+clicked_branch_link"));

                    //guardar hash si lo tiene
                    if (isClicked) {
                        if (referringParams.has("token")) {
                            vcToken = referringParams.getString("token");
                            referringParams.getString("type");
                            channel = referringParams.getInt("channel");
                            brand = referringParams.getInt("brand");

                            // Saving lets a later launch without a click reuse the invitation
                            // through getHashInfo.
                            App.sp().saveVcHash(vcToken, channel, brand);

                            init(true);
                        } else if(!dynamicLink) {
                            init(false);
                        }
                    } else if(!dynamicLink) {
                        getHashInfo();
                    }
                } else if(!dynamicLink) {
                    init(false);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                // A link without all its fields is no invitation: the splash goes on as without one.
                if (!dynamicLink) init(false);
            }
        } else if(!dynamicLink) {
            init(false);
        }
    };

    private void getHashInfo() {
        // Reset so that a saved invitation never counts as a click and LandingActivity gets
        // SHOW_DIALOG 0.
        isClicked = false;
        hash = App.sp().getVcHash();

        if (Utils.isValid(hash)) {
            vcToken = hash;
            channel = App.sp().getVcChannel();
            brand = App.sp().getVcBrand();

            // Both must be non-zero to fetch: a saved channel of 0 sends even a valid hash down
            // the timer path.
            boolean hasVcToken = channel != 0 && brand != 0;

            init(hasVcToken);
        } else {
            init(false);
        }
    }

    public void getSharedVcInfo() {
        // The answer arrives in OnSharedVcInfoCallback, which sends errors to
        // initSharedVcInfoError and results to initSharedVcInfo.
        App.controller().getInfoSharedVc(channel, vcToken, brand, new OnSharedVcInfoCallback());
    }

    private class OnSharedVcInfoCallback implements ObjectCallback {
        public void done(Exception e, Object result) {
            if (e != null) {
                initSharedVcInfoError(e);
                return;
            }
            initSharedVcInfo((SharedVc) result);
        }
    }

    public void initSharedVcInfo(SharedVc sharedVc) {
        // A plan configuration switches the shared AppColors to custom colours, whether or not the
        // invitation turns out valid.
        if(sharedVc.planConfig != null) {
            AppColors.INSTANCE.setCustomColors(true);
            AppColors.INSTANCE.setColors(sharedVc.planConfig);
        }

        // The accepted invitation gets the current brand, token and channel and is handed to
        // MainActivity through the static SHARED_VC; states other than 0 and 1 leave
        // isValidInvitation as it was.
        if( (sharedVc != null) && (sharedVc.vcData != null) && sharedVc.state == 1) {
            isValidInvitation = true;
            sharedVc.brand = brand;
            sharedVc.vcToken = vcToken;
            sharedVc.channel = channel;
            MainActivity.SHARED_VC = sharedVc;
        } else if ((sharedVc != null) && (sharedVc.state == 0)) {
            isValidInvitation = false;
        }

        launchNextStep();
    }

    public void initSharedVcInfoError(Exception e) {
        isValidInvitation = false;
        // A closing screen stops here and launches nothing.
        if (isFinishing()) return;

        if (e.getMessage() != null) {
            Log.e("SplashActivity ", e.getMessage());
        }

        launchNextStep();
    }

    private class OnGetLinkConfigCallback implements ObjectCallback {
        public void done(Exception e, Object result) {
            if (e != null) {
                initGetLinkConfigError();
                return;
            }
            initGetLinkConfig((LinkConfig) result);
        }
    }

    /**
     * Success and failure both end in launchNextActivity, and a failure falls back to default
     * config values, so a config error never stops the app from moving on.
     */
    private void initGetLinkConfig(LinkConfig linkConfig) {
        ConfigSplashUtils.Companion.resolveLinkConfigFields(linkConfig);

        launchNextActivity();
    }

    private void initGetLinkConfigError() {
        ConfigSplashUtils.Companion.setDefaultLinkConfigValues();

        launchNextActivity();
    }

    private void launchNextActivity() {
        if (!isValidInvitation) {
            callLanding();

        } else {
            callMain();
        }
    }

    private void getLinkConfig() {
        // The brand comes from the link, the saved values or the default, whichever set it last.
        App.controller().getLinkConfig(brand, new OnGetLinkConfigCallback());
    }

    private void dynamicLinksInit() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }

                    if (deepLink != null) {
                        isClicked = true;

                        List<String> pathSegments = deepLink.getPathSegments();
                        // The token is path segment 3 and the channel is segment 2. For example,
                        // /a/b/7/abc gives channel 7 and token "abc". Missing segments give "" and
                        // 0, and so does a non-numeric channel.
                        vcToken = (pathSegments != null && pathSegments.size() > 3) ? pathSegments.get(3) : "";
                        try {
                            channel = (pathSegments != null && pathSegments.size() > 2) ? Integer.parseInt(pathSegments.get(2)) : 0;
                        } catch (NumberFormatException e) {
                            channel = 0;
                        }

                        // Set before init so the delayed Branch callback will not start a second
                        // path.
                        dynamicLink = true;
                        App.sp().saveVcHash(vcToken, channel, brand);

                        init(true);
                    } else {
                        dynamicLink = false;
                    }
                })
                .addOnFailureListener(this, e -> Log.w("SPLASHACTIVITY", "getDynamicLink:onFailure", e));
    }

    private void callLanding() {
        Intent intent = new Intent(this, LandingActivity.class);
        intent.putExtra("VALID_INVITATION", isValidInvitation);
        intent.putExtra("SHOW_DIALOG", isClicked ? 1 : 0);
        // NEW_TASK with CLEAR_TASK empties the back stack so the landing screen becomes its root,
        // unlike callMain.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);

        finish();
    }
}
