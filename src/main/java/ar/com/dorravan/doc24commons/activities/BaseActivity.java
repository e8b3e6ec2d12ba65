/*
 * Shared base activity: it colors the status bar from the configured endpoint or custom colors,
 * binds the toolbar once the subclass layout exists, and, when custom colors are on, recolors
 * buttons, toolbars, floating buttons and check boxes. It also offers helpers to pick photos or
 * documents, which check camera and legacy storage permissions first and return results through
 * overridable hooks. The pending EasyImage instance works as a flag: while set, onActivityResult
 * hands the result to it and then clears it, and otherwise treats the result as a document pick.
 * Notification and camera prompt counts are kept in CommonApp.sp() so the app asks a limited
 * number of times.
 */
package ar.com.dorravan.doc24commons.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.utils.AppColors;
import ar.com.dorravan.doc24commons.utils.StorageUtils;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class BaseActivity extends AppCompatActivity {

    protected static final int INTENT_CAMERA = 17;
    protected static final int IMAGE_GALLERY = 18;
    /**
     * The only request code checked in onActivityResult; it marks a document picker launched by
     * selectDocuments.
     */
    private static final int FILE_EXPLORER = 19;
    /**
     * Passed to camera permission requests; onRequestPermissionsResult shows a toast when this
     * request is denied.
     */
    protected static final int REQUEST_CAMERA_PERMISSION = 15;
    /**
     * Used for storage permission requests; onRequestPermissionsResult takes no action for this
     * code.
     */
    protected static final int REQUEST_EXTERNAL_PERMISSION = 16;
    /**
     * Set by keepScreenAwake and released by destroyLock, so each acquire needs a matching
     * destroyLock call.
     */
    private PowerManager.WakeLock awake;
    /**
     * Non-null only between building a picker and receiving its result; every early return in the
     * pickers resets it so a later unrelated result is not sent to it.
     */
    private EasyImage easyImage;

    @BindView(R2.id.toolbar)
    public Toolbar toolbar;

    @Nullable
    @BindView(R2.id.imgToolbar)
    public ImageView imgToolbar;

    public BaseActivity_ViewBinding binder;
    /**
     * Set only by setUpGallery; selectFromGallery uses it, so setUpGallery must have run first.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    /**
     * Registered as a field initializer so it exists before the activity starts, which AndroidX
     * requires for result launchers. A denial shows a toast only and is not retried here.
     */
    private final ActivityResultLauncher<String> postNotificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if(!isGranted){
            Utils.Toast(this,R.string.please_enable_notification_permission);
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Needs CommonApp.init to have set WS_ENDPOINT. The comparison ignores case, and each of
        // the three fixed endpoints gets its own color; any other endpoint uses the custom primary
        // dark color when custom colors are on, or the default resource.
        if(CommonApp.WS_ENDPOINT.equalsIgnoreCase("https://dapi.healthapp.example")){
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.background_green));
        } else {
            if(CommonApp.WS_ENDPOINT.equalsIgnoreCase("https://tapi.healthapp.example")){
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.googleColor));
            } else {
                if(CommonApp.WS_ENDPOINT.equalsIgnoreCase("https://demoapiaws.healthapp.example")){
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.orange));
                } else {
                    if (  AppColors.INSTANCE.isCustomColors()) {
                        window.setStatusBarColor(AppColors.INSTANCE.getPrimaryDarkColor(this));
                    } else{
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                    }
                }
            }
        }

        // On API 35 and above the status bar icons are set to the light-bar style and system bars
        // reappear on swipe.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsControllerCompat controller =
                    new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            controller.setAppearanceLightStatusBars(true);
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE);
        }

    }

    /**
     * Does nothing unless custom colors are on. It starts from the first child of the content
     * frame, which is the root of the layout the subclass set.
     */
    private void applyColors() {
        if (AppColors.INSTANCE.isCustomColors()) {
            ViewGroup contentView = findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() != 0) {
                walk(contentView.getChildAt(0));
            }
        }
    }

    /**
     * Recolors a view tree in place. A PSButton is a ViewGroup, so it is caught inside the
     * ViewGroup branch and tinted without visiting its children. A Toolbar and its first child get
     * the primary color without going deeper. Other ViewGroups are walked child by child. Among
     * leaf views only FloatingActionButton and CheckBox are tinted; all others stay as they are.
     */
    private void walk(View v) {
        if (v instanceof ViewGroup) {
            if (v instanceof PSButton) {
                PSButton b = (PSButton)v;
                b.setBackgroundTint(AppColors.INSTANCE.getBackgroundColor(this));
            } else {
                if (v instanceof Toolbar) {
                    v.setBackgroundColor(AppColors.INSTANCE.getPrimaryColor(this));
                    ((ViewGroup) v).getChildAt(0).setBackgroundColor(AppColors.INSTANCE.getPrimaryColor(this));
                } else {
                    ViewGroup vg = (ViewGroup) v;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        walk(vg.getChildAt(i));
                    }
                }
            }
        } else {
            if (v instanceof FloatingActionButton){
                ((FloatingActionButton) v).setBackgroundTintList(ColorStateList.valueOf(AppColors.INSTANCE.getPrimaryColor(this)));
                ((FloatingActionButton) v).setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
            } else {
                if (v instanceof CheckBox){
                    ((CheckBox) v).setButtonTintList(ColorStateList.valueOf(AppColors.INSTANCE.getPrimaryColor(this)));
                    ((CheckBox) v).setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    /**
     * Runs after the subclass onCreate has set its layout, so the toolbar and logo views exist
     * when bound here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        ButterKnife.bind(this);
        binder = new BaseActivity_ViewBinding(this);

        if(toolbar != null){
            setSupportActionBar(toolbar);
            // Removes the toolbar's start and end content insets so custom toolbar content can
            // fill the full width.
            toolbar.setContentInsetsAbsolute(0,0);
        }

        // The logo view is optional in layouts; with custom colors the white logo is loaded from
        // its remote source, otherwise the PSApp icon resource is used.
        if (imgToolbar != null){
            if(AppColors.INSTANCE.isCustomColors()){
                Picasso.with(BaseActivity.this).load(AppColors.INSTANCE.getAppLogoWhite()).into(imgToolbar);
            } else {
                imgToolbar.setImageResource(CommonApp.getIconNavBar());
            }
        }

        // Called last so the toolbar bound above is already in the view tree that applyColors
        // recolors.
        applyColors();
    };

    @Override
    protected void onStop(){
        super.onStop();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which arrives when the request is interrupted, counts as denied.
        boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (!granted) {
                    Utils.Toast(this, R.string.permission_camera);
                }
                break;
        }
    }

    /**
     * A result goes to EasyImage whenever a picker is pending, whatever its request code;
     * otherwise only an OK result with the document request code reaches onDocumentsReturned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (easyImage != null) {
            easyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                    for (int i = 0; i < imageFiles.length; i++) {
                        Log.d("EasyImage", "Image file returned: " + imageFiles[i].getFile().toString());
                    }
                    onPhotosReturned(imageFiles);
                }

                @Override
                public void onImagePickerError(Throwable error, MediaSource source) {
                    Utils.Toast(BaseActivity.this, R.string.error_attach_file);
                    error.printStackTrace();
                }

                @Override
                public void onCanceled(MediaSource source) {
                    //Canceled
                }
            });
            // Cleared after handling so the next result, such as from the document picker, takes
            // the other branch.
            easyImage = null;
        }
        else {
            if(requestCode == FILE_EXPLORER && resultCode == RESULT_OK) {
                onDocumentsReturned(data.getData());
            }
        }
    }

    /**
     * The two-argument registerReceiver without an export flag, used below API 33.
     */
    private Intent registerReceiverForAndroidLowerThanAndroid13(BroadcastReceiver receiver, IntentFilter intentFilter) {
        return registerReceiver(receiver, intentFilter);
    }

    /**
     * Not cancelable, so the user must choose a button; both buttons dismiss, and only the
     * positive one opens the app's notification settings.
     */
    private void showNoNotificationPermissionDialog() {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                openNotificationSettingsForApp();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.no_notification_permmission);
        builder.setPositiveButton(R.string.enable, dialogClickListener);
        builder.setNegativeButton(R.string.discard, dialogClickListener);
        builder.create().show();
    }
    private void verifyIfAreNotificationEnabled() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showNoNotificationPermissionDialog();
        }
    }
    /**
     * Opens the system notification settings page for this package by its action string and
     * package extra.
     */
    private void openNotificationSettingsForApp() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(intent);
    }
    /**
     * True only below API 29 (Q) and only while write access to external storage is not granted;
     * on newer versions this check never blocks a picker.
     */
    protected boolean isLegacyExternalStoragePermissionRequired() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) &&
                (!Utils.PermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, this));
    }

    protected void requestLegacyWriteExternalStoragePermission() {
        String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_PERMISSION);
    }

    /**
     * On API 33 and above the runtime prompt is shown at most twice. Example: a stored count of 0
     * is saved as 1 and the prompt appears; 1 becomes 2 with a second prompt; at 2 or more only
     * the settings dialog can appear. When the permission is granted, or below API 33, the dialog
     * appears only if notifications are turned off for the app.
     */
    protected void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean permissionGranted = Utils.PermissionGranted(Manifest.permission.POST_NOTIFICATIONS, this);
            if (permissionGranted) {
                verifyIfAreNotificationEnabled();
            } else {
                int permissionDeniedCount = CommonApp.sp().getNotificationPermissionDeniedCount();
                if (permissionDeniedCount < 2) {
                    // The count is saved before launching, so it grows even if the user closes the
                    // prompt without answering.
                    CommonApp.sp().saveNotificationPermissionDeniedCount(++permissionDeniedCount);
                    postNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                } else {
                    verifyIfAreNotificationEnabled();
                }
            }
        } else {
            verifyIfAreNotificationEnabled();
        }
    }

    /**
     * Asks again when the system says a rationale applies, and also on the first ask, recorded in
     * preferences. When neither holds, only a toast is shown and no request is made.
     */
    protected void requestPermissionCamera(){
        String[] permission = new String[] {Manifest.permission.CAMERA};
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permission, REQUEST_CAMERA_PERMISSION);
        } else {
            if (CommonApp.sp().isFirstTimeAskingPermission(Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, permission, REQUEST_CAMERA_PERMISSION);
                CommonApp.sp().setFirstTimeAskingPermission(Manifest.permission.CAMERA, false);
            }
            else {
                Utils.Toast(this, R.string.permission_camera_take_picture);
            }
        }
    }

    /**
     * On API 33 and above the receiver is registered with RECEIVER_EXPORTED; older versions use
     * the plain registration.
     */
    protected Intent resolveRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            return registerReceiverForAndroidLowerThanAndroid13(receiver, filter);
        }
    }

    protected String[] getMimeTypes(){
        return new String[] { "application/pdf" };
    }

    /**
     * The condition reduces to running on a version above Android 9 or having storage permission;
     * otherwise permission is requested and the user must start the pick again.
     */
    public void selectDocuments() {
        boolean isSdkHigherThanAndroid9 = StorageUtils.hasSdkHigherThanAndroid9();
        if (isSdkHigherThanAndroid9 || (!isSdkHigherThanAndroid9 && StorageUtils.hasStoragePermission(this))) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_OPEN_DOCUMENT);
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_MIME_TYPES, getMimeTypes());
            // The result comes back through onActivityResult with FILE_EXPLORER, but only if no
            // EasyImage picker is pending.
            startActivityForResult(i, FILE_EXPLORER);
        } else {
            StorageUtils.requestStoragePermission(this, REQUEST_EXTERNAL_PERMISSION);
        }
    }

    /**
     * Hook for subclasses; receives the URI of the chosen document and does nothing by default.
     */
    protected void onDocumentsReturned(Uri uri) {
        // Handle document files returned
    }

    /**
     * The picker is built first and then dropped on each early return. Checks run in order: camera
     * permission, then legacy storage permission, and only when both pass is the camera opened.
     * After a grant nothing here retries, so the user must call this again.
     */
    public void selectPicFromCamera() {
        easyImage = new EasyImage.Builder(this)
                .setCopyImagesToPublicGalleryFolder(false)
                .allowMultiple(false)
                .build();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted
        } else {
            requestPermissionCamera();
            easyImage = null;
            return;
        }

        // Request legacy write external storage permission if needed
        if (isLegacyExternalStoragePermissionRequired()) {
            requestLegacyWriteExternalStoragePermission();
            easyImage = null;
            return;
        }

        easyImage.openCameraForImage(this);
    }

    /**
     * Unlike the camera path, this needs no camera permission, only a device gallery and, below
     * API 29, storage permission.
     */
    public void selectPicFromGallery() {
        easyImage = new EasyImage.Builder(this)
                .setCopyImagesToPublicGalleryFolder(false)
                .allowMultiple(false)
                .build();
        if (!easyImage.canDeviceHandleGallery()) {
            Utils.Toast(this, R.string.no_galery);
            easyImage = null;
            return;
        }

        // Request legacy write external storage permission if needed
        if (isLegacyExternalStoragePermissionRequired()) {
            requestLegacyWriteExternalStoragePermission();
            easyImage = null;
            return;
        }

        easyImage.openGallery(this);
    }

    /**
     * Must be called before the activity is started, because AndroidX only allows registering
     * result launchers that early; calling it again registers a new launcher.
     */
    public void setUpGallery(){

        // Registers a photo picker activity launcher in single-select mode.
        pickMedia =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    if (uri != null) {
                        onPhotosReturned(uri);
                    } else {
                        Log.d("PhotoPicker", "No media selected");
                    }
                });
    }

    public void selectFromGallery(){
        // Launch the photo picker and let the user choose only images.
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Opens a chooser offering camera and document sources, after the same gallery and storage
     * checks as selectPicFromGallery, but without checking camera permission.
     */
    public void selectPicsFromDocuments() {
        easyImage = new EasyImage.Builder(this)
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_DOCUMENTS)
                .allowMultiple(false)
                .build();

        if (!easyImage.canDeviceHandleGallery()) {
            Utils.Toast(this, R.string.no_galery);
            easyImage = null;
            return;
        }

        // Request legacy write external storage permission if needed
        if (isLegacyExternalStoragePermissionRequired()) {
            requestLegacyWriteExternalStoragePermission();
            easyImage = null;
            return;
        }

        easyImage.openDocuments(this);
    }

    /**
     * Checks camera permission, then storage, then gallery support; with no gallery it delegates
     * to openCameraAndDocumentsChooser, which builds its own picker and repeats the permission
     * checks.
     */
    public void openCameraAndGalleryChooser() {
        easyImage = new EasyImage.Builder(this)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .allowMultiple(false)
                .build();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionCamera();
            easyImage = null;
            return;
        }

        // Request legacy write external storage permission if needed
        if (isLegacyExternalStoragePermissionRequired()) {
            requestLegacyWriteExternalStoragePermission();
            easyImage = null;
            return;
        }

        if (!easyImage.canDeviceHandleGallery()) {
            openCameraAndDocumentsChooser();
            return;
        }

        easyImage.openChooser(this);
    }

    public void openCameraAndDocumentsChooser() {
        easyImage = new EasyImage.Builder(this)
                .setChooserType(ChooserType.CAMERA_AND_DOCUMENTS)
                .allowMultiple(false)
                .build();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionCamera();
            easyImage = null;
            return;
        }

        // Request legacy write external storage permission if needed
        if (isLegacyExternalStoragePermissionRequired()) {
            requestLegacyWriteExternalStoragePermission();
            easyImage = null;
            return;
        }

        easyImage.openChooser(this);
    }

    /**
     * Sets the keep-screen-on flag and acquires a partial wake lock with no timeout, so the lock
     * is held until destroyLock releases it.
     */
    public void keepScreenAwake(){
        //HOLDS SCREEN AWAKE
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        awake = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"healthapp:VideoCallWakeLock");
        awake.acquire();
    }

    /**
     * Releases the lock only if one was acquired; the keep-screen-on flag set by keepScreenAwake
     * stays on the window.
     */
    public void destroyLock(){
        if (awake != null)
            awake.release();
    }

    /**
     * Hook for the photo picker registered in setUpGallery; called only with a non-null URI.
     */
    protected void onPhotosReturned(Uri imageFiles){
        //photo picker returned an image
    }

    /**
     * Hook for EasyImage results; receives the picked files after each path is logged in
     * onActivityResult.
     */
    protected void onPhotosReturned(MediaFile[] imageFiles) {
        //single selection returned an image
    }

}
