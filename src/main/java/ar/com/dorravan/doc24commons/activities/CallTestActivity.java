/*
 * Runs the screen shown before a video consultation: it gets an access token, checks the network,
 * asks the backend to enter the consultation, then hands off to the video call, waiting room,
 * poll, end screen or landing. The caller must set the static CONSULTATION (and usually ATENTION)
 * before starting it. onPostCreate requests the token, and AccessCallback sends success to
 * verifyConnection. verifyConnection picks a full or audio-only startCall, or shows a retry
 * dialog. The reply to startCall reaches enterSuccess, which either launches the call or fetches
 * the consultation state and routes by its codes. Back press and the cancel button only reveal a
 * leave panel, whose positive button forwards to CancelActivity.
 */
package ar.com.dorravan.doc24commons.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.interfaces.Callback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.ConsultationState;
import ar.com.dorravan.doc24commons.model.Session;
import ar.com.dorravan.doc24commons.model.State;
import ar.com.dorravan.doc24commons.model.Token;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.utils.AppColors;
import ar.com.dorravan.doc24commons.utils.Connectivity;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.concurrent.Callable;

public class CallTestActivity extends AuthActivity {

    /**
     * Shared with other activities through static fields. onCreate, startCall and the routing
     * methods read CONSULTATION, and onDestroy nulls it, so it must be set again before each
     * launch. ATENTION is not cleared here.
     */
    public static Consultation CONSULTATION;
    public static Atention ATENTION;

    @BindView(R2.id.bttCancelRoom)
    PSTextView bttCancelRoom;
    @BindView(R2.id.tvTitle)
    PSTextView tvTitle;
    @BindView(R2.id.professionalName)
    PSTextView professionalName;
    @BindView(R2.id.bttEnterRoom)
    PSButtonMain bttEnterRoom;
    @BindView(R2.id.layoutLeaveRoom)
    LinearLayout layoutLeaveRoom;

    /**
     * Only cancelConsultation() creates this dialog, so it may be null; every dismiss below checks
     * for null first.
     */
    private Dialog preloader;
    private OnConsultationCanceled onConsultationCanceled;
    private OnEnterCallback onEnterCallback;
    private AccessCallback accessCallback;

    private static final int REQUEST_PERMISSIONS = 1;

    /*
     * CALLBACKS
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_test);

        // With no consultation handed over, leave for landing before the callbacks are built. The
        // return also skips keepScreenAwake.
        if(CONSULTATION == null)
        {
            launchLandingWithToast();
            return;
        }

        onConsultationCanceled = new OnConsultationCanceled();
        accessCallback = new AccessCallback();
        onEnterCallback = new OnEnterCallback();

        // Paired with destroyLock in onDestroy, which runs however the screen ends.
        keepScreenAwake();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Default colour, overridden by the dark blue from AppColors when custom colours are on.
        int loadingColor = ContextCompat.getColor(this, R.color.colorEntering);
        if(AppColors.INSTANCE.isCustomColors())
            loadingColor = AppColors.INSTANCE.getDarkBlueColor(this);

        bttEnterRoom.setLoading(true, loadingColor);
        bttEnterRoom.setText(R.string.word_entering);
        tvTitle.setText(R.string.call_test_title);

        setProfessionalName();

        // Starts the whole flow. When onCreate has already called finish through launchLanding,
        // Android goes straight to onDestroy and skips this method, so accessCallback is set
        // whenever this runs.
        CommonApp.controller().accessToken(user, accessCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonApp.sendScreenToAnalytics(getApplication(), "Call Test");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        // Cleared so that a later launch without a fresh consultation falls into the onCreate
        // guard.
        CONSULTATION = null;

        destroyLock();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back cannot leave the screen; it only shows the leave-room
        // confirmation and clears the notification.
        layoutLeaveRoom.setVisibility(View.VISIBLE);
        Utils.cancelNotification(this);
    }

    @OnClick(R2.id.bttCancelRoom)
    public void cancelConsultation(View view) {
        onBackPressed();
    }

    @OnClick(R2.id.bttNegative)
    public void hideLeaveRoom(View view) {
        layoutLeaveRoom.setVisibility(View.GONE);
    }

    @OnClick(R2.id.bttPositive)
    public void intentCancel(View view) {
        Intent intent = new Intent(this, CancelActivity.class);
        // CancelActivity gets the id and waiting time as extras, not through static fields.
        intent.putExtra("id", CONSULTATION.id);
        intent.putExtra("waitingTime", CONSULTATION.waitingTime);
        startActivity(intent);
        finish();
    }

    /*
     * GETTING ACCESS TOKEN
     */
    private class AccessCallback implements ObjectCallback {

        @Override
        public void done(Exception e, Object result) {
            if(e != null) {
                accessError(e);
            }
            else {
                accessSuccess((Token) result);
            }
        }
    }

    /**
     * Checks run in order. An auth failure sends the user to landing flagged as a device change. A
     * connectivity failure, or being offline now, shows a retry/leave dialog; retry goes to
     * verifyConnection, not back to the token request. Any other error shows a toast and still
     * carries on to verifyConnection.
     */
    private void accessError(Exception e) {

        if(isFinishing()) return;

        if(preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        if(e instanceof MethodAuthException) {
            launchLandingWithChangeDeviceExtra();
        }
        else if(e instanceof NoConnectivityException || !Utils.isOnline()) {
            Utils.showNoConnectionDialog(this, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    verifyConnection();
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    launchLanding();
                    return null;
                }
            });
        }
        else {
            e.printStackTrace();

            Utils.Toast(this,R.string.error_trying_2_get_access_token);

            verifyConnection();
        }
    }

    /**
     * The preloader is dismissed even if finishing, then the call proceeds to the network check.
     */
    private void accessSuccess(Token token) {
        if(preloader !=null)
            preloader.dismiss();

        if(isFinishing()) return;

        if(preloader != null && preloader.isShowing())
            preloader.dismiss();

        Session session = new Session();
        session.session = token.session;
        session.token = token.token;

        verifyConnection();
    }

    /**
     * Reached through OnConsultationCanceled. Every outcome except an early return ends the
     * screen, and an auth failure also calls kickout.
     */
    private void cancelError(Exception e) {

        if(isFinishing()) return;

        if(preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        if(e.getMessage() != null) Log.e("CallTestActivity ", e.getMessage());
        Utils.Toast(this,R.string.error_generic);

        if(e instanceof MethodAuthException) kickout();

        finish();
    }

    private void cancelSuccess() {
        if(isFinishing()) return;
        if(preloader != null && preloader.isShowing()) preloader.dismiss();
        finish();
    }

    /**
     * Chooses the call mode from the connection. Offline shows the no-connection dialog, 4G/WiFi
     * starts a full call, and 3G offers voice only or try again. Any other result offers reconnect
     * or cancel. Each retry calls this method again, so dialogs can repeat until the user picks an
     * exit.
     */
    private void verifyConnection() {

        if(!Utils.isOnline() ) {
            Utils.showNoConnectionDialog(this, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            verifyConnection();
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            launchLanding();
                            return null;
                        }
                    });
        }
        else if(Connectivity.isConnection4gWifi(this) == true) {
            startCall(false);
        }
        else if(Connectivity.isConnection3g(this)) {

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    // Positive means voice only, so startCall(true). Neutral re-runs the check,
                    // which may show this dialog again.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startCall(true);
                    }
                    if (which == DialogInterface.BUTTON_NEUTRAL) {
                        verifyConnection();
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.connection_3g);
            builder.setPositiveButton(R.string.only_voice, listener);
            builder.setNeutralButton(R.string.try_again, listener);
            builder.create().show();
        }
        else { // CONNECTION_NONE
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        verifyConnection();
                    }
                    else {
                        finish();
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.connection_destroyed2_generic);
            builder.setPositiveButton(R.string.reconnect, listener);
            builder.setNegativeButton(R.string.cancel, listener);
            builder.create().show();
        }
    }

    /**
     * The permission is turned into a readable string resource, inserted into the
     * permission_denied format, shown, and the screen closes.
     */
    private void permissionDenied(String permission) {

        Utils.Toast(this, String.format(getResources().
                            getString(R.string.permission_denied),
                            getResources().
                            getString(Utils.ReadablePermission(permission))));

        finish();
    }

    /*
     * ENTERING
     */
    private class OnEnterCallback implements ObjectCallback {

        @Override
        public void done(Exception e, Object result) {

            if(e != null) {
                enterError(e);
            }
            else {
                enterSuccess((State) result);
            }

        }
    }

    /**
     * A state of 0 does not launch the call; it asks for the consultation state and routes in
     * consultationStateSuccess. Any other value, for example 2, goes straight to launchCall.
     */
    private void enterSuccess(State state) {

        if(preloader != null) {
            preloader.dismiss();
        }

        boolean callOk = state.state == 0 ? true : false;

        if(callOk) {

            if(CONSULTATION != null) {
                CommonApp.controller().getConsultationState(user, CONSULTATION.id, new OnStateConsultationCallback());
            }
            else {

                // Reached only when CONSULTATION is null. The listener checks it again when
                // tapped, so it normally ends at landing.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        if(which == DialogInterface.BUTTON_POSITIVE) {


                            if(CONSULTATION != null) {
                                Intent intent = new Intent(CallTestActivity.this, WaitingRoomActivity.class);
                                // atentionId is reset to 0 before the consultation is handed to
                                // the waiting room.
                                CONSULTATION.atentionId=0;
                                WaitingRoomActivity.CONSULTATION = CONSULTATION;
                                startActivity(intent);
                                finish();
                            }
                            else {
                                launchLanding();
                            }

                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.this_consult_has_expired);
                builder.setPositiveButton(R.string.accept, listener);
                builder.create().show();
            }
        }
        else {
            launchCall();
        }
    }

    /**
     * Unlike the other error handlers this has no isFinishing guard. After an auth failure it
     * calls finish and still runs the connectivity check below. The offline dialog's second option
     * calls onBackPressed, which shows the leave panel.
     */
    private void enterError(Exception e) {

        if (preloader != null) preloader.dismiss();
        if (e.getMessage() != null) Log.e("CallTestActivity ", e.getMessage());
        Utils.Toast(this,R.string.error_generic);

        if(e instanceof MethodAuthException) {
            kickout();
            finish();
        }

        if(e instanceof NoConnectivityException || !Utils.isOnline()) {

            Utils.showNoConnectionDialog(this, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            verifyConnection();
                            return null;
                        }
                    },
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            onBackPressed();
                            return null;
                        }
                    });
        }

    }

    /*
     * CONSULTATION_STATE
     */
    private class OnStateConsultationCallback implements ObjectCallback {

        @Override
        public void done(Exception e, Object result) {

            if(e != null) {
                consultationStateError(e);
            }
            else {
                consultationStateSuccess((ConsultationState) result);
            }
        }
    }

    /**
     * Acts only when state is 1. Then atentionState "F" opens the poll, "A" the waiting room, and
     * "C" branches on consultationState: "C" gives CANCELLED=4, "D" 2, "R" 3, others 4, and "A"
     * returns to the waiting room with a toast. Any other atentionState does nothing and the
     * screen stays open. A state other than 1 shows a dialog that leads to landing.
     */
    private void consultationStateSuccess(ConsultationState state) {

        if(isFinishing()) return;

        if(state.state == 1) {

            // This default target (end consultation) is used only by the "C" branches; "F" and "A"
            // replace it.
            Intent intent = new Intent(this, EndConsultationActivity.class);

            switch (state.atentionState) {
                case "F":
                    intent = new Intent(this, VideoPollActivity.class);
                    VideoPollActivity.CONSULTATION = CONSULTATION;
                    VideoPollActivity.ATENTION = ATENTION;
                    startActivity(intent);

                    finish();
                    break;
                case "A":
                    Intent intentSucces = new Intent(this, WaitingRoomActivity.class);
                    CONSULTATION.atentionId = 0;
                    WaitingRoomActivity.CONSULTATION = CONSULTATION;
                    startActivity(intentSucces);
                    finish();
                    break;
                case "C":
                    switch (state.consultationState) {
                        case "C":
                            intent.putExtra("CANCELLED", 4);
                            startActivity(intent);
                            finish();
                            break;
                        case "A":
                            Utils.Toast(this, R.string.go_to_waiting_room);
                            Intent intentWating = new Intent(this, WaitingRoomActivity.class);
                            CONSULTATION.atentionId=0;
                            WaitingRoomActivity.CONSULTATION = CONSULTATION;
                            startActivity(intentWating);
                            finish();
                            break;
                        case "D":
                            intent.putExtra("CANCELLED", 2);
                            startActivity(intent);
                            finish();
                            break;
                        case "R":
                            intent.putExtra("CANCELLED", 3);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            intent.putExtra("CANCELLED", 4);
                            startActivity(intent);
                            finish();
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        else {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    if(which == DialogInterface.BUTTON_POSITIVE) {
                        launchLanding();
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.error_on_waitingroom);
            builder.setPositiveButton(R.string.ok, listener);
            builder.create().show();
        }
    }

    /**
     * An auth failure goes to landing flagged as a device change. Otherwise the message is logged,
     * or a toast is shown when the message is null, then kickout is called and landing is opened.
     */
    private void consultationStateError(Exception e) {

        if(isFinishing()) return;

        if(preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        if(e instanceof MethodAuthException) {
            launchLandingWithChangeDeviceExtra();
        }
        else {
            String message = e.getMessage();
            if(message != null) {
                Log.e("VideoCallActivity ", message);
            }
            else {
                Utils.Toast(this,R.string.error_generic);
            }

            kickout();
            launchLanding();
        }
    }

    /*
     * HELPERS
     */
    private void setProfessionalName(){
        // Empty unless ATENTION has both a valid first and last name. The name_lastname format is
        // used twice: first to join first and last name, then to prefix the salutation, which is
        // "dra" only when the sex is exactly "F".
        String professsionalFullName ="";
        if(ATENTION != null && (Utils.isValid(ATENTION.profressionalName) && Utils.isValid(ATENTION.professionalLastname))){
            professsionalFullName = String.format(getResources().getString(R.string.name_lastname),ATENTION.profressionalName,ATENTION.professionalLastname);
        }
        String salutation = getResources().getString(R.string.dr);
        if (ATENTION != null && ATENTION.professsionalSex != null &&  ATENTION.professsionalSex.equals("F") ){
            salutation = getResources().getString(R.string.dra);
        }
        // For the BRAND_OSDE_ORIENTACION_ONLINE brand the salutation is left out and only the full
        // name is shown.
        if (CommonApp.BRAND != Doc24Constants.Brand.BRAND_OSDE_ORIENTACION_ONLINE) {
            professionalName.setText(String.format(getResources().getString(R.string.name_lastname), salutation, professsionalFullName));
        } else {
            professionalName.setText(professsionalFullName);
        }
    }

    /**
     * Any open preloader is replaced with a cancelling one. The result comes back through
     * onConsultationCanceled to cancelSuccess or cancelError.
     */
    public void cancelConsultation(){

        if(preloader != null) preloader.dismiss();
        preloader = Utils.Preloader(this, R.string.cancel_consultation);
        CommonApp.controller().cancelConsultation(user, CONSULTATION, onConsultationCanceled);
    }

    public void launchCall() {

        // Passes the consultation and attention to the call screen through its static fields, then
        // closes this screen.
        Intent intent = new Intent(this, VideoCallActivity.class);
        VideoCallActivity.CONSULTATION = CONSULTATION;
        VideoCallActivity.ATENTION = ATENTION;
        startActivity(intent);
        finish();
    }

    /**
     * Stores the audio-only choice on the shared consultation before entering, so the call screen
     * can read it. The reply arrives through onEnterCallback.
     */
    public void startCall (Boolean audioOnly) {
        if(CONSULTATION == null) {
            launchLandingWithToast();
            return;
        }

        CONSULTATION.isAudioOnly = audioOnly;

        Utils.Toast(this, getResources().getString(R.string.entering));
        String version = Build.VERSION.RELEASE;
        // Device description in the form "<manufacturer> <model> ANDROID <release> - version: <app
        // version name> build: <app version code>".
        String deviceId = Build.MANUFACTURER + " " + Build.MODEL + " ANDROID " + version
                + " - version: " + CommonApp.getAppVersionName() + " build: " + CommonApp.getAppVersionCode();

        CommonApp.controller().enterConsultation(user,  CONSULTATION, ATENTION , deviceId, onEnterCallback);
    }


    private class OnConsultationCanceled implements Callback {
        @Override
        public void done(Exception e) {
            if(e != null) {
                cancelError(e);
            }
            else {
                cancelSuccess();
            }
        }
    }
    /*
     * MISC
     */
    private void launchLandingWithToast() {
        Utils.Toast(this, R.string.error_getting_consultation_virtual_id);
        launchLanding();
    }

    /**
     * The flags clear the task, so landing becomes the only activity. ACTIVE_CONSULTATION tells it
     * a consultation was in progress.
     */
    private void launchLanding() {
        Intent intent = new Intent(this, CommonApp.getLandingActivityReference());
        intent.putExtra("ACTIVE_CONSULTATION", Boolean.TRUE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void launchLandingWithChangeDeviceExtra() {
        Intent intent = new Intent(this,  CommonApp.getLandingActivityReference());
        intent.putExtra("CHANGE_DEVICE", true);
        // Like launchLanding, but it passes CHANGE_DEVICE instead and calls kickout after starting
        // landing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        kickout();
        finish();
    }
}
