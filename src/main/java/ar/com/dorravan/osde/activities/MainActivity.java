/*
 * Screen where a shared consultation invitation, held in the static SHARED_VC, is confirmed and
 * the user is sent on to the waiting room or the landing screen. onCreate builds a push-user
 * record from OneSignal and an asynchronous Firebase token. Each onResume calls redrawView, which
 * may query the server for the current user's active consultations and then offer a sound-settings
 * prompt and an app version check. Pressing the call button runs insertSharedVc, which waits on a
 * worker thread for push registration and then sends device and form data through confirmSharedVc.
 * OnConfirmSharedVcCallback moves to the UI thread and hands off to vcValidationSuccess or
 * vcValidationError. When the invitation is for a minor, a guardian form replaces the plain terms
 * sign-up and gates the button through validateForm.
 */
package ar.com.dorravan.osde.activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.fragments.DebugModeFragmentDialog;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.interfaces.PSMainActivity;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.Terms;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.VersionApp;
import ar.com.dorravan.doc24commons.utils.BottomDialog;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.RadioSelectView;
import ar.com.dorravan.doc24commons.views.TermsView;
import ar.com.dorravan.osde.App;
import ar.com.dorravan.osde.BuildConfig;
import ar.com.dorravan.osde.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends BaseActivity implements PSMainActivity {

    @BindView(R.id.callBtt) PSButtonMain callBtt;
    @BindView(R.id.versionName) PSTextView versionName;
    @BindView(R.id.tvHello) PSTextView tvHello;
    @BindView(R.id.tvRightsReserved) PSTextView tvRightsReserved;
    @BindView(R.id.tv_multi_accept) PSTextView tvMultiAccept;
    @BindView(R.id.signupTerms) TextView signupTerms;
    @BindView(R.id.guardianTerms) PSTextView guardianTerms;

    @BindView(R.id.signupTermsCheckbox) CheckBox termsCheckBox;
    @BindView(R.id.guardianCheckbox) CheckBox guardianCheckbox;

    @BindView(R.id.etName) PSTextInput etName;
    @BindView(R.id.etLastName) PSTextInput etLastName;
    @BindView(R.id.etId) PSTextInput etId;
    @BindView(R.id.etMinorRelationship) PSTextInput etMinorRelationShip;

    @BindView(R.id.layoutMinorForm) ConstraintLayout layoutMinorForm;
    @BindView(R.id.layoutSignUp) LinearLayout layoutSignUp;

    /**
     * Never assigned in this class, only read: null hides the greeting and makes a submit fall
     * back to the active-consultation check, while a non-null value supplies the names,
     * identification and minor flag used below.
     */
    public static SharedVc SHARED_VC;
    /**
     * Read from the CLICKED extra in onPostCreate and set true before each jump to the landing
     * screen; being public static, it outlives this activity instance.
     */
    public static boolean isClicked;
    /**
     * Non-null only while the sound-settings dialog is open, so repeated onResume calls do not
     * stack a second copy; the dialog's button listener clears it.
     */
    private AlertDialog.Builder builder;
    private PushUser mPushUser;
    /**
     * One progress dialog shared by every server call here; each new use dismisses the previous
     * one first, and onDestroy dismisses any that is still showing.
     */
    private Dialog preloader;
    /**
     * True from the moment the update dialog is shown until the user taps its button, and
     * checkVersionApp does nothing while it is true.
     */
    private boolean dialogShown;
    /**
     * While true, the back button is ignored; the ACTIVE_CONSULTATION extra forces it on, and the
     * paths to the landing screen clear it.
     */
    private boolean isValidInvitation;
    ArrayList<String> relationShipList = new ArrayList<>();

    /**
     * Starts true; the ACTIVE_CONSULTATION extra can set it false so that redrawView no longer
     * queries the server for active consultations.
     */
    private boolean checkActiveConsultations = true;
    /**
     * Starts true so the first version check runs; a server answer matching the installed version
     * sets it false and stops later checks.
     */
    private boolean update = true;
    /**
     * Retry counter for the worker-thread wait in insertSharedVc; reset to zero after each wait so
     * the next submit gets its full three tries.
     */
    private int retriesPushUser;

    private Menu menu;

    /**
     * Tap counter and time of the last tap on the version label, used by versionCode to detect the
     * rapid-tap sequence.
     */
    private int clickCount = 0;
    private long lastCLickTime = 0L;
    private BottomDialog bottomDialog;
    /**
     * Re-entry guard for call(): set before a submit starts and cleared by the confirm callback or
     * by any early return in insertSharedVc.
     */
    private boolean vcAlreadyInserted;

    /**
     * Marks that a submit found no SHARED_VC, so that an empty active-consultation answer goes to
     * the landing screen instead of the sound prompt.
     */
    private boolean checkSharedVcNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // OneSignal may have no device state yet, in which case both ids start as empty strings
        // and insertSharedVc tries again later.
        PushUser pushUser = new PushUser();
        pushUser.userId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getUserId() : "";
        pushUser.registrationId = OneSignal.getDeviceState() != null ? OneSignal.getDeviceState().getPushToken() : "";
        this.mPushUser = pushUser;

        // The token arrives asynchronously and is written into the same mPushUser object later; on
        // failure it is only logged and firebaseToken stays unset.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("FIREBASE", "getInstanceId failed", task.getException());
                return;
            }

            mPushUser.firebaseToken = task.getResult();
        });

        // Options offered by showRelationshipDialog for the minor's relationship field; the chosen
        // text is sent as typed.
        relationShipList.add("Madre / Padre");
        relationShipList.add("Abuela / Abuelo");
        relationShipList.add("Niñera / Niñero");
        relationShipList.add("Otros");

        Utils.getMemorySize(getApplicationContext());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        OneSignal.promptForPushNotifications(true);

        // Extras are read here, once per activity creation; onNewIntent only swaps getIntent(), so
        // a new intent's flags take effect only after recreation.
        isValidInvitation = this.getIntent().getBooleanExtra("VALID_INVITATION", Boolean.FALSE);
        isClicked = this.getIntent().getBooleanExtra("CLICKED", Boolean.FALSE);

        // The mere presence of this extra forces isValidInvitation true, while its boolean value
        // decides whether redrawView checks active consultations.
        if (this.getIntent().hasExtra("ACTIVE_CONSULTATION")) {
            isValidInvitation = true;
            checkActiveConsultations = getIntent().getExtras().getBoolean("ACTIVE_CONSULTATION");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume also repeats the active-consultation query and its follow-up
        // prompts each time the screen returns to the foreground.
        redrawView();
        requestNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here because a dialog still attached to a destroyed activity leaks its window.
        if (preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The debug item is shown only when the stored debug flag is on; debugMode changes both
        // the flag and this item.
        menu.findItem(R.id.action_debug).setVisible(CommonApp.sp().getDebugMode());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the debug one returns false, whatever the superclass did with it.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_debug) {
            FragmentManager fragmentManager = getFragmentManager();
            DebugModeFragmentDialog dialog = DebugModeFragmentDialog.newInstance();
            dialog.show(fragmentManager, "Debug Dialog");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while an invitation is being handled, so the user cannot leave this
        // screen that way.
        if (!isValidInvitation) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever activity returned, the menu and view are refreshed, which may start another
        // active-consultation query.
        invalidateOptionsMenu();
        redrawView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    @OnClick(R.id.callBtt)
    public void call() {
        // Ignores taps while a submit is in progress.
        if (vcAlreadyInserted) return;
        // Either checkbox lets the submit start; for a minor, insertSharedVc still requires the
        // whole guardian form to be valid.
        if (!termsCheckBox.isChecked() && !guardianCheckbox.isChecked()) {
            Utils.Toast(this, R.string.must_accept_tyc);
        } else {
            vcAlreadyInserted = true;
            insertSharedVc();
        }
    }

    @OnClick(R.id.signupTermsCheckbox)
    public void enableButton() {
        // Reflects only the adult terms checkbox; the guardian form drives the button through
        // validateForm instead.
        callBtt.setActive(termsCheckBox.isChecked());
    }

    @OnClick(R.id.guardianCheckbox)
    public void onGuardianClick() {
        validateForm();
    }

    /**
     * Checks every guardian field plus the guardian checkbox, enables the button only when all
     * pass, and returns that result so insertSharedVc can stop a minor's submit.
     */
    private boolean validateForm() {
        boolean error = !etName.isValid() || !etLastName.isValid()
                || !etId.isValid() || !etMinorRelationShip.isValid()  || !guardianCheckbox.isChecked();
        callBtt.setActive(!error);
        return !error;
    }

    @OnClick(R.id.guardianTerms)
    public void showDialogTerms() {
        // The terms request shows its own preloader; OnTermsCallback dismisses it and opens the
        // terms sheet or shows an error toast.
        if (preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }
        preloader = Utils.Preloader(this, R.string.getting_terms);
        CommonApp.controller().getTerms(new OnTermsCallback());
    }

    @OnClick(R.id.versionName)
    public void versionCode() {
        if (clickCount == 0) {
            clickCount++;
            lastCLickTime = Calendar.getInstance().getTimeInMillis();
        } else if (clickCount == 9) {
            Dialog debugDialog = new Dialog(MainActivity.this);
            debugDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            debugDialog.setContentView(R.layout.dialog_debug_mode_pass);
            debugDialog.setCancelable(false);
            final EditText edtPass = debugDialog.findViewById(R.id.edt_password);
            debugDialog.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputPassword = edtPass.getText().toString().trim();
                    if (inputPassword.isEmpty()) {
                        Utils.Toast(MainActivity.this, "You must enter the password");
                        return;
                    }

                    // The trimmed input is hashed and compared with a stored hex digest; a match
                    // enables debug mode and closes the dialog, anything else only shows a toast.
                    String passHash = Utils.sha256Hex(inputPassword);
                    if (passHash.equals("98538adef260a69fb32a32f0527313e93d7e3b84309fb838ec43f656b8d7af1c")) {
                        debugMode(true);
                        debugDialog.dismiss();
                    } else {
                        Utils.Toast(MainActivity.this, "Wrong password");
                    }
                }
            });
            debugDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    debugDialog.dismiss();
                }
            });
            // Any dismissal, whether accepted or cancelled, resets the counter, so a full new tap
            // sequence is needed to reopen the dialog.
            debugDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clickCount = 0;
                    lastCLickTime = 0L;
                }
            });
            debugDialog.show();
        } else {
            long diffTime = Calendar.getInstance().getTimeInMillis() - lastCLickTime;
            if (diffTime < 1000L) {
                clickCount++;
                lastCLickTime = Calendar.getInstance().getTimeInMillis();
            } else {
                clickCount = 0;
                lastCLickTime = 0L;
            }
        }
    }

    /**
     * Clearing the task leaves this screen as the only activity in it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    /**
     * Sets the version label, greeting and form layout from the current state, and may start the
     * active-consultation query.
     */
    private void redrawView() {
        invalidateOptionsMenu();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Builds a label such as "v2.1 - b45" from a version name of 2.1 and a version code of
            // 45; if the package lookup fails, the label is hidden.
            String version = "v" + pInfo.versionName + " - b" + pInfo.versionCode;
            versionName.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName.setVisibility(View.GONE);
        }

        Utils.cancelNotification(this);

        if (checkActiveConsultations) {
            checkActiveConsultation();
        }

        if (SHARED_VC == null) {
            tvHello.setVisibility(View.GONE);
        } else {
            // A minor flag of 1 swaps the plain sign-up layout for the guardian form; either way
            // the greeting uses the invitation's first name.
            if(SHARED_VC.vcData.minor == 1) {
                setMinorFormSignupView();
            }

            tvHello.setText(getString(R.string.hello_new, SHARED_VC.vcData.firstName));
        }

        tvRightsReserved.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the dialog code to the landing screen, clears the task and finishes, so this screen
     * cannot be returned to.
     */
    private void callLanding(int showDialog) {
        Intent intent = new Intent(this, LandingActivity.class);
        intent.putExtra("SHOW_DIALOG", showDialog);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setMinorFormSignupView() {
        layoutSignUp.setVisibility(View.GONE);
        layoutMinorForm.setVisibility(View.VISIBLE);

        // The trailing icon opens the relationship picker instead of the field being typed into.
        etMinorRelationShip.setOnClickTrailingListener(true, () -> {
            showRelationshipDialog();
            return null;
        });

        guardianTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the link part of the text is clickable and it opens the same terms sheet as the
        // guardian terms view.
        guardianTerms.setText(Utils.insertLink(this,
                getString(R.string.guardian_terms, SHARED_VC.vcData.firstName + " " + SHARED_VC.vcData.lastName),
                getString(R.string.guardian_terms_link),
                view -> showDialogTerms()));

        // Every edit to any guardian field reruns validateForm, so the button follows the form's
        // state as the user types.
        etName.addTextChangedLister(onFormChanged);
        etLastName.addTextChangedLister(onFormChanged);
        etId.addTextChangedLister(onFormChanged);
        etMinorRelationShip.addTextChangedLister(onFormChanged);

        etName.setValidation(() -> {
            if (etName.getText().trim().length() == 0) return getString(R.string.please_fill_field);

            return null;
        });

        etLastName.setValidation(() -> {
            if (etLastName.getText().trim().length() == 0) return getString(R.string.please_fill_field);

            return null;
        });

        // An ID must have at least seven characters after trimming; for example "123456" fails
        // with the seven-character message, and an empty field gets the fill-in message first.
        etId.setValidation(() -> {
            if (etId.getText().trim().length() == 0) return getString(R.string.please_fill_field);
            if (etId.getText().trim().length() < 7) return getString(R.string.dni_must_have_seven_characters);

            return null;
        });

        etMinorRelationShip.setValidation(() -> {
            if (etMinorRelationShip.getText().trim().length() == 0) return getString(R.string.please_fill_field);

            return null;
        });
    }

    /**
     * Used only for afterTextChanged, which revalidates the whole guardian form.
     */
    TextWatcher onFormChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            validateForm();
        }
    };

    /**
     * Prompts only when the ringer is silent or on vibrate; Yes opens the system sound settings
     * and No just closes the dialog.
     */
    private void showDialogSounds() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
                audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    builder = null;
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                        startActivity(intent);
                    }
                }
            };
            if (builder == null) {
                builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.sounds_notif);
                builder.setPositiveButton(R.string.yes, dialogClickListener);
                builder.setNegativeButton(R.string.no, dialogClickListener);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Skipped while the update dialog is showing or after the server has confirmed the installed
     * version.
     */
    private void checkVersionApp() {
        if (!dialogShown && update) {
            App.controller().checkVersion("android", "osde", new OnVersionCallback());
        }
    }

    /**
     * Starts the confirmation of the invitation; the network call itself runs on a worker thread
     * and ends in OnConfirmSharedVcCallback.
     */
    private void insertSharedVc() {
        if (preloader != null && preloader.isShowing()) {
            preloader.dismiss();
        }

        // With no invitation the guard is released and the active-consultation check runs again;
        // if the current user exists and has none, activeConsultationSuccess then sends the user
        // to the landing screen.
        if (SHARED_VC == null) {
            vcAlreadyInserted = false;
            checkSharedVcNull = true;
            checkActiveConsultation();
            return;
        }

        // A minor's invitation cannot be submitted with an invalid guardian form; the guard is
        // released so the user can fix the fields and retry.
        if(SHARED_VC.vcData.minor == 1
                && !validateForm()) {
            vcAlreadyInserted = false;
            return;
        }

        // The loading state stays on until OnConfirmSharedVcCallback resets the button text.
        callBtt.setLoading(true);
        callBtt.setText(R.string.word_entering);

        // A worker thread is used because the retry loop blocks for up to three seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Wait up to three seconds for the push registration data
                while (retriesPushUser < 3) {
                    try {
                        // wait() requires holding the monitor of the object it is called on, here
                        // the Runnable itself, so the synchronized block is needed.
                        synchronized (this) {
                            wait(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // OneSignal may have registered meanwhile. Only null counts as missing. The
                    // empty strings set in onCreate when OneSignal has no device state pass this
                    // check and end the wait.
                    if (OneSignal.getDeviceState() != null) {
                        mPushUser.userId = OneSignal.getDeviceState().getUserId();
                        mPushUser.registrationId = OneSignal.getDeviceState().getPushToken();
                    }
                    if (mPushUser != null &&
                            (mPushUser.userId != null && mPushUser.registrationId != null)) {
                        break;
                    } else {
                        retriesPushUser++;
                    }
                }
                // Each submit waits again.
                retriesPushUser = 0;

                // Device and operating-system details are sent with every confirmation alongside
                // the app's own version name and code.
                String androidOS = Build.VERSION.RELEASE;
                String manufacturer = Build.MANUFACTURER;
                String modelPhone = Build.MODEL;
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                String operator = telephonyManager.getNetworkOperatorName();

                // A minor's confirmation carries the guardian form values, with only the ID
                // trimmed; an adult's sends null for all four.
                if(SHARED_VC.vcData.minor == 1) {
                    String name = etName.getText();
                    String lastName = etLastName.getText();
                    String id = etId.getText().trim();
                    String relationShip = etMinorRelationShip.getText();

                    App.controller().confirmSharedVc(SHARED_VC, mPushUser, name, lastName, id, relationShip,
                            BuildConfig.VERSION_NAME, String.valueOf(BuildConfig.VERSION_CODE),
                            "android", androidOS, manufacturer, modelPhone, operator,
                            new OnConfirmSharedVcCallback());
                } else {
                    App.controller().confirmSharedVc(SHARED_VC, mPushUser, null, null, null, null,
                            BuildConfig.VERSION_NAME, String.valueOf(BuildConfig.VERSION_CODE),
                            "android", androidOS, manufacturer, modelPhone, operator,
                            new OnConfirmSharedVcCallback());
                }
            }
        }).start();
    }

    /**
     * A state of 1 means the consultation can start: a session user is built from the consultation
     * ids and the invitation's personal data. Any other state sends the user to the landing screen
     * with dialog code 1.
     */
    private void vcValidationSuccess(SharedConsultation consultation) {
        if (consultation.state == 1) {
            Intent intent = new Intent(this, WaitingRoomActivity.class);
            // The consultation is handed to the waiting room through its static field before the
            // session is started.
            WaitingRoomActivity.CONSULTATION = consultation;
            User user = new User();
            user.id_usuario = consultation.userId;
            user.id_persona = consultation.pacientId;
            user.apellido = SHARED_VC.vcData.lastName;
            user.nombre = SHARED_VC.vcData.firstName;
            user.email = SHARED_VC.vcData.patientEmail;
            user.id_tipo_identificacion = SHARED_VC.vcData.idIdentificationType;
            user.valor_identificacion = SHARED_VC.vcData.identificationValue;
            user.sexo = SHARED_VC.vcData.sexo;
            user.id_pais = SHARED_VC.vcData.idCountry;
            user.id_idioma = SHARED_VC.vcData.idLanguage;
            user.ps_token = consultation.psToken;
            user.fecha_nacimiento = SHARED_VC.vcData.birthdate;
            user.pushUserId = mPushUser.userId;
            user.pushRegistrationId = mPushUser.registrationId;

            // If the session cannot be started, the user stays here with a toast and the waiting
            // room is not opened.
            if (!CommonApp.controller().startSession(user)) {
                Utils.Toast(this, R.string.failed_2_login);
            } else {
                startActivity(intent);
                finish();
            }
        } else {
            isClicked = true;
            isValidInvitation = false;
            callLanding(1);
        }
    }

    /**
     * Connectivity failures offer a dialog whose retry runs insertSharedVc again; all other errors
     * are only logged and the user stays on this screen.
     */
    private void vcValidationError(Exception e) {
        if (isFinishing()) {
            return;
        }

        if (preloader != null) {
            if (preloader.isShowing()) {
                preloader.dismiss();
            }
        }
        if ((e instanceof NoConnectivityException) || !Utils.isOnline()) {
            // Posted to the main looper so the dialog is shown on the UI thread.
            new Handler(Looper.getMainLooper()).post(() ->
                    Utils.showNoConnectionDialog(this, () -> {
                        insertSharedVc();
                        return null;
                    }, null));
            return;
        }
        String message = e.getMessage();
        if (message != null) {
            Log.e("MainActivity", message);
        }
    }

    /**
     * Dismisses the shared preloader and logs the message, doing nothing once the activity is
     * finishing.
     */
    private void oneSignalError(Exception e) {
        if (isFinishing()) {
            return;
        }
        if (preloader != null) {
            if (preloader.isShowing()) {
                preloader.dismiss();
            }
        }
        String message = e.getMessage();
        if (message != null) {
            Log.e("OneSignalError", message);
        }
    }

    /**
     * Without a logged-in user there is nothing to query, so the sound prompt and version check
     * run at once; otherwise they wait for the server's answer.
     */
    private void checkActiveConsultation() {
        User user = App.controller().getCurrentUser();
        if (user == null) {
            showDialogSounds();
            checkVersionApp();
        } else {
            if (preloader != null) {
                if (preloader.isShowing())
                    preloader.dismiss();
            }
            preloader = Utils.Preloader(this, R.string.getting_active_consultations);
            App.controller().getActiveConsultations(user, new OnActiveConsultationCallback());
        }
    }

    /**
     * An empty list leads to either the landing screen (after a submit with no invitation) or the
     * sound prompt, then the version check. A non-empty list opens the waiting room with the first
     * consultation and finishes this screen.
     */
    private void activeConsultationSuccess(ArrayList<?> consultations) {
        if (isFinishing()) {
            return;
        }
        if (preloader != null) {
            if (preloader.isShowing())
                preloader.dismiss();
        }
        if (consultations.size() == 0) {
            if(checkSharedVcNull) {
                checkSharedVcNull = false;
                isClicked = true;
                isValidInvitation = false;
                callLanding(1);
            } else {
                showDialogSounds();
            }

            checkVersionApp();
        } else {
            // Only the first consultation is used; the list elements are expected to be
            // Consultation objects.
            WaitingRoomActivity.CONSULTATION = (Consultation) consultations.get(0);
            Intent intent = new Intent(this, WaitingRoomActivity.class);
            intent.putExtra("ACTIVE_CONSULTATION_FROM_MAIN", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A failed query is logged and then handled like having no user: sound prompt and version
     * check.
     */
    private void activeConsultationError(Exception e) {
        if (isFinishing()) {
            return;
        }

        if (preloader != null) {
            if (preloader.isShowing())
                preloader.dismiss();
        }

        String message = e.getMessage();
        if (message != null) {
            Log.e("MainActivity", message);
        }
        showDialogSounds();
        checkVersionApp();
    }

    /**
     * The menu may not exist yet, so only the stored flag is certain to change;
     * onCreateOptionsMenu reads it when the menu is built.
     */
    public void debugMode(boolean activated) {
        if (menu != null) {
            menu.findItem(R.id.action_debug).setVisible(activated);
        }
        CommonApp.sp().saveDebugMode(activated);
    }

    /**
     * Any bottom sheet already open is closed first, so at most one of these sheets is shown at a
     * time.
     */
    private void showRelationshipDialog() {
        RadioSelectView nestedView = new RadioSelectView(this, relationShipList);
        if (bottomDialog != null && bottomDialog.isShowing()) bottomDialog.dismiss();
        bottomDialog = new BottomDialog(this, nestedView);

        // Preselects the option matching the field's current text.
        nestedView.checkItem(etMinorRelationShip.getText());
        nestedView.setTitle(R.string.minor_relationship_new);

        nestedView.setOnApplyListener(value -> {
            bottomDialog.dismiss();
            etMinorRelationShip.setText(value);

            // Recolors the field right away, since setting the text this way happens after the
            // user's own editing.
            etMinorRelationShip.validateSetColor();
            return null;
        });
        bottomDialog.show();
    }

    /**
     * Shares the bottomDialog field with the relationship picker, so opening one closes the other.
     */
    private void displayTerms(String disclaimer) {
        TermsView nestedView = new TermsView(this);
        if (bottomDialog != null && bottomDialog.isShowing()) bottomDialog.dismiss();
        bottomDialog = new BottomDialog(this, nestedView);
        nestedView.init();
        nestedView.displayTerms(disclaimer);
        bottomDialog.show();
    }

    /**
     * Errors and non-VersionApp answers are ignored without feedback. With a null server build,
     * the version names alone must match; otherwise both name and build must match, ignoring case.
     * For example, installed 2.1/45 against server 2.1/null needs no update, but against 2.1/46 it
     * shows the update dialog.
     */
    private class OnVersionCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object object) {
            if (e != null) return;
            if (isFinishing()) return;

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String curVersion = pInfo.versionName;
                String curBuild = String.valueOf(pInfo.versionCode);
                if (!(object instanceof VersionApp)) return;
                String version = ((VersionApp) object).version;
                String buildNumber = ((VersionApp) object).build;
                if ((buildNumber == null && curVersion.equalsIgnoreCase(version))
                        || (curBuild.equalsIgnoreCase(buildNumber) && curVersion.equalsIgnoreCase(version))) {
                    // Update not needed
                    update = false;
                } else {
                    // Update required
                    update = true;
                    // Tapping the only button clears dialogShown, so the next resume can check the
                    // version again if the app was not updated.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dialogShown = false;
                                String appPackageName = getPackageName();
                                try {
                                    // The store app's scheme is tried first; if no activity
                                    // handles it, the web store page opens instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        }
                    };
                    // The dialog cannot be cancelled and has no negative button, so it can only be
                    // closed by the update button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.new_app_version_available);
                    builder.setPositiveButton(R.string.update_app, listener);
                    builder.create().show();

                    dialogShown = true;
                }
            } catch (PackageManager.NameNotFoundException packageNameError) {
                Log.w("PackageNotFound", packageNameError.getMessage());
            } catch (ClassCastException castError) {
                Log.e("CastException", castError.getMessage());
            }
        }
    }

    /**
     * Always dismisses the preloader first; on success the result is cast to Terms and its
     * disclaimer is shown in a bottom sheet.
     */
    private class OnTermsCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object object) {
            if (preloader != null && preloader.isShowing()) {
                preloader.dismiss();
            }
            if (e != null) {
                if (e.getMessage() != null) {
                    Log.e("SignupTerms ", e.getMessage());
                }
                Utils.Toast(MainActivity.this, R.string.wops_missing_tyc);
                return;
            }

            displayTerms(((Terms) object).disclaimer);
        }
    }

    private class OnConfirmSharedVcCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object object) {
            // The no-connectivity answer arrives at once on insertSharedVc's worker thread; the
            // views below may only be touched on the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(() -> done(e, object));
                return;
            }
            // Releasing the guard and resetting the button happen before either outcome, so a
            // failed confirmation can be retried.
            vcAlreadyInserted = false;
            if (preloader != null && preloader.isShowing()) {
                preloader.dismiss();
            }

            callBtt.setLoading(false);
            callBtt.setText(R.string.confirm_consultation_2);

            if (e != null) {
                vcValidationError(e);
                return;
            }

            // A successful answer is cast to SharedConsultation and passed on without further
            // checks.
            SharedConsultation consultation = (SharedConsultation) object;
            vcValidationSuccess(consultation);
        }
    }

    /**
     * Routes the active-consultation query to its error or success handler; both handlers return
     * early once the activity is finishing.
     */
    private class OnActiveConsultationCallback implements ListCallback {
        @Override
        public void done(Exception e, ArrayList<?> results) {
            if (e != null) {
                activeConsultationError(e);
                return;
            }

            activeConsultationSuccess(results);
        }
    }
}
