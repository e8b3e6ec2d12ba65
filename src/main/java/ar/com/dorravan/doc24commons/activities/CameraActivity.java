/*
 * Runs a single photo capture with the legacy Camera API. onPostCreate asks for the camera and
 * storage permissions. Once both are granted, init opens camera 0 and wires the shutter button and
 * the switch button. startCameraPreview and getCameraInstance share the mCamera field with the
 * inner CameraPreview, which draws the live feed into its surface. A shutter tap decodes the JPEG,
 * downsamples it by size and rotates it by the last sensor orientation and the lens facing. It
 * then re-encodes the result into the static fields and finishes with RESULT_OK.
 */
package ar.com.dorravan.doc24commons.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.utils.OrientationManager;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Capture screen whose result travels through the static TAKEN_PICTURE and TAKEN_DATA fields, not
 * through the result intent. It finishes with RESULT_OK only after a picture has been decoded,
 * rotated and re-encoded. Pause (other than the permission dialog's), back, a permission refusal
 * or any failure finishes it with RESULT_CANCELED.
 */
public class CameraActivity extends AppCompatActivity implements OrientationManager.OrientationListener {

    /**
     * Static, so they stay readable after this activity finishes. TAKEN_DATA briefly holds the
     * camera's own bytes, then the PNG bytes of the rotated TAKEN_PICTURE.
     */
    public static Bitmap TAKEN_PICTURE;
    public static byte[] TAKEN_DATA;

    private static final int REQ_CAMERA_PERMISSION = 1;
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Camera mCamera;
    private CameraPreview mPreview;
    @BindView(R.id.camera_preview)
    FrameLayout cameraPreview;
    @BindView(R.id.retakeBtt)
    ImageButton retakeBtt;
    @BindView(R.id.changeCamBtt)
    ImageButton changeCam;

    /**
     * Set on the first shutter tap and never cleared, because both outcomes of the picture
     * callback finish the activity. It stops a second takePicture while one is in flight.
     */
    private boolean isWorking = false;
    /**
     * Camera id currently open. takePicture reads its facing to choose the rotation sign.
     */
    private int selectedCamera;
    /**
     * Filled by init with the ids 0 to n-1.
     */
    private ArrayList<Integer> cameras = new ArrayList<>();

    /**
     * Static and written only by onOrientationChange. It is read once, when a taken picture is
     * decoded, to pick the rotation.
     */
    private static OrientationManager.ScreenOrientation ORIENTATION;
    private OrientationManager mManager;
    /**
     * Set while the permission dialog is shown: the pause it causes does not end the capture.
     */
    private boolean requestingPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // The manager reports to onOrientationChange. It is enabled here and disabled in
        // onDestroy, so orientation is tracked for the activity's whole life.
        mManager = new OrientationManager(this, SensorManager.SENSOR_DELAY_NORMAL, this);
        mManager.enable();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mManager.disable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonApp.sendScreenToAnalytics(getApplication(), "Camera");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ButterKnife.bind(this);
        new CameraActivity_ViewBinding(this);
        // Hidden until init knows whether a second camera exists, so it cannot be tapped before a
        // camera is open.
        changeCam.setVisibility(View.INVISIBLE);

        // window setup, get display size
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display mDisplay = wm.getDefaultDisplay();
        final Point mDisplayWindow = new Point();
        mDisplay.getSize(mDisplayWindow);
        int dimen = mDisplayWindow.y < mDisplayWindow.x ? mDisplayWindow.y : mDisplayWindow.x;

        // layout params window display dimen
        final int mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        final RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(dimen, dimen);
        cameraParams.setMargins(mMargin, mMargin, mMargin, mMargin);
        cameraParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cameraParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cameraParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // If either permission is missing, both are requested. init then runs only once both are
        // granted, either here or in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Set before the request so that the pause the dialog causes returns early in onPause.
            requestingPermissions = true;
            ActivityCompat.requestPermissions(this, permissions, REQ_CAMERA_PERMISSION);
        } else {
            init();
        }
    }


    /**
     * Any pause but the permission dialog's ends the capture. The camera is released so other apps
     * can open it. The try absorbs failures when mCamera is null or was already released by a
     * finished capture.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (requestingPermissions) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.release();
        } catch (Exception e) {
            // ignore
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Also the failure path of getCameraInstance and startCameraPreview. The try absorbs a null or
     * already released camera there as well.
     */
    @Override
    public void onBackPressed() {
        try {
            mCamera.stopPreview();
            mCamera.release();
        } catch (Exception e) {
            // ignore
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onOrientationChange(OrientationManager.ScreenOrientation screenOrientation) {
        // Copies each of the four reported values into the static field. Any other value leaves
        // the last one in place.
        switch (screenOrientation) {
            case PORTRAIT:
                ORIENTATION = OrientationManager.ScreenOrientation.PORTRAIT;
                break;
            case LANDSCAPE:
                ORIENTATION = OrientationManager.ScreenOrientation.LANDSCAPE;
                break;
            case REVERSED_PORTRAIT:
                ORIENTATION = OrientationManager.ScreenOrientation.REVERSED_PORTRAIT;
                break;
            case REVERSED_LANDSCAPE:
                ORIENTATION = OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE;
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CAMERA_PERMISSION) {
            // Cleared first, so any later pause ends the capture again.
            requestingPermissions = false;
            // Rechecks the real permission state instead of grantResults. If either permission is
            // still denied, the user gets a toast and the screen cancels.
            if (ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Utils.Toast(CameraActivity.this, R.string.exit_camera_denied);
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                init();
            }
        }
    }

    /**
     * Fills the camera id list, sets the button listeners and opens camera 0.
     */
    private void init() {
        // Detect the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int j = 0; j < numberOfCameras; j++) {
            cameras.add(j);
        }

        // Shown here, then hidden again below unless more than one camera exists.
        changeCam.setVisibility(View.VISIBLE);
        // Add a listener to the change camera button
        if (numberOfCameras > 1) {
            changeCam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCamera();
                }
            });
        } else {
            changeCam.setVisibility(View.INVISIBLE);
        }

        // Add a listener to the take picture button
        retakeBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        startCameraPreview(cameras.get(0));
    }

    private void takePicture() {

        if (isWorking) {
            return;
        } else {
            isWorking = true;
        }
        // Only the JPEG callback is given; the shutter and raw callbacks are null. The result
        // arrives asynchronously in onPictureTaken.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    // Freezes the preview on the taken frame while the bytes are processed.
                    mCamera.stopPreview();

                    TAKEN_DATA = data;

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inTempStorage = new byte[16 * 1024];

                    // Get the native vertical size of the picture. Determine
                    // how much we should scale it down
                    Camera.Size size = camera.getParameters().getPictureSize();
                    int vertical = size.height;

                    float mb = (float) ((vertical * size.width) / 1024000);

                    if (mb > 4) {
                        // if we've got more than a 4 megapixel picture,
                        // scale it down by a factor of 4
                        bmOptions.inSampleSize = 4;
                    } else if (mb > 3) {
                        // if we've got more than a 3 megapixel picture,
                        // scale it down by a factor of 2
                        bmOptions.inSampleSize = 2;
                    }
                    // Decodes with the sample size chosen above; the 16 KB inTempStorage is the
                    // decoder's scratch buffer.
                    TAKEN_PICTURE = BitmapFactory.decodeByteArray(data, 0, data.length, bmOptions);

                    Matrix matrix = new Matrix();
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    // The rotation depends on both orientation and lens facing. Portrait turns the
                    // back camera's picture 90 degrees and the front camera's -90; reversed
                    // portrait does the opposite; reversed landscape turns 180 either way.
                    Camera.getCameraInfo(selectedCamera, info);

                    switch (ORIENTATION) {
                        case PORTRAIT: {
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                matrix.postRotate(90);
                            } else {
                                matrix.postRotate(-90);
                            }
                            break;
                        }
                        case REVERSED_PORTRAIT: {
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                matrix.postRotate(-90);
                            } else {
                                matrix.postRotate(90);
                            }
                            break;
                        }
                        case LANDSCAPE: {
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                matrix.postRotate(0);
                            } else {
                                matrix.postRotate(0);
                            }
                            break;
                        }
                        case REVERSED_LANDSCAPE: {
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                matrix.postRotate(180);
                            } else {
                                matrix.postRotate(-180);
                            }
                            break;
                        }
                    }

                    // Builds a rotated copy with filtering; for a 90 degree turn, width and height
                    // swap, so 1000x750 becomes 750x1000.
                    TAKEN_PICTURE = Bitmap.createBitmap(TAKEN_PICTURE, 0, 0, TAKEN_PICTURE.getWidth(), TAKEN_PICTURE.getHeight(), matrix, true);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Re-encodes the rotated bitmap, so TAKEN_DATA matches TAKEN_PICTURE rather
                    // than the camera's unrotated bytes.
                    TAKEN_PICTURE.compress(Bitmap.CompressFormat.PNG, 80, out);
                    TAKEN_DATA = out.toByteArray();

                    // Releases the camera before finishing. The release attempted in onPause then
                    // fails and is ignored by its try.
                    mCamera.release();
                    CameraActivity.this.setResult(Activity.RESULT_OK);
                    CameraActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.Toast(CameraActivity.this, R.string.error_taking_picture);
                    CameraActivity.this.setResult(Activity.RESULT_CANCELED);
                    CameraActivity.this.finish();
                }
            }
        });
    }

    /**
     * Starts the preview before the surface exists. CameraPreview attaches it to its surface and
     * restarts it once the surface is created.
     */
    private void startCameraPreview(int position) {
        selectedCamera = position;
        mCamera = getCameraInstance(selectedCamera);
        if (mCamera != null) {
            mPreview = null;
            mCamera.startPreview();
            // Create our Preview view and add it to the preview frame.
            mPreview = new CameraPreview(this, mCamera);
            // Attaching the view to the frame is what later triggers surfaceCreated.
            cameraPreview.addView(mPreview);
        } else {
            // Null only when getCameraInstance failed, and that method has already shown a toast
            // and called onBackPressed. This branch shows a second toast and calls onBackPressed
            // again.
            Utils.Toast(this, R.string.camera_ocuppied);
            this.onBackPressed();
        }
    }

    /**
     * Picks the first index that differs from the current one: from 0 it picks 1, from 1 or higher
     * it picks 0.
     */
    private void changeCamera() {

        for (int k = 0; k < cameras.size(); k++) {
            if (k != selectedCamera) {
                selectedCamera = k;
                break;
            }
        }

        try {
            // The old camera must be released before another one can be opened. Failures are only
            // printed, and the new camera is opened regardless.
            mCamera.stopPreview();
            mCamera.release();

            if (mPreview != null) {
                // Removes the old preview's callback and view and drops its camera reference, so
                // its surface callbacks no longer touch the released camera.
                mPreview.surfaceDestroyed(mPreview.mHolder);
                mPreview.getHolder().removeCallback(mPreview);
                mPreview.destroyDrawingCache();
                cameraPreview.removeView(mPreview);
                mPreview.mCamera = null;
                mPreview = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.Toast(this, R.string.changing_camera);
        startCameraPreview(selectedCamera);
    }

    /**
     * A safe way to get an instance of the Camera object.
     */
    private Camera getCameraInstance(int cameraId) {

        try {
            // Assigns the field as well as returning it, so onPause, onBackPressed and
            // changeCamera act on the same instance.
            mCamera = Camera.open(cameraId);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            // A fixed 90 degree display rotation for every lens and device orientation; the
            // captured picture is rotated separately in takePicture.
            mCamera.setDisplayOrientation(90);
            // Focus and flash are set only for a back-facing lens. Continuous picture focus is
            // requested only when the device reports autofocus.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Camera.Parameters params = mCamera.getParameters();
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.Toast(this, R.string.error_opening_camera);
            // Shows a toast, runs the cancel path and returns null, so startCameraPreview takes
            // its null branch.
            this.onBackPressed();
            return null;
        }
        return mCamera;
    }


    /**
     * A surface for the live camera feed that points the camera at its own holder once the surface
     * exists.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        private static final String TAG = "Camera TAG";
        /**
         * Read directly by changeCamera when tearing the view down.
         */
        private SurfaceHolder mHolder;
        /**
         * Its own reference to the camera; changeCamera sets it to null on the old view.
         */
        private Camera mCamera;


        public CameraPreview(Context context, Camera camera) {
            super(context);
            mCamera = camera;

            mHolder = getHolder();
            mHolder.addCallback(this);
            // Needed for camera previews on old Android versions; later versions set it
            // automatically and ignore this call.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // The preview that startCameraPreview started has no display until this call gives
                // it the holder.
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        }

        /**
         * Empty: the activity releases the camera on pause, back, camera switch and capture.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Without a surface there is nothing to attach the preview to.
            if (mHolder.getSurface() == null) {
                return;
            }
            try {
                // Stops any running preview before the display is set again; a failure here, such
                // as no preview running, is ignored.
                mCamera.stopPreview();
            } catch (Exception e) {
                // ignore
            }
            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (Exception e) {
                Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }
}
