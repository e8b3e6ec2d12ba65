/*
 * Feeds camera preview frames to the video SDK. The constructor turns the requested resolution and
 * frame rate into preferred numbers, and picks the first front-facing camera, or index 0 when
 * there is none. openCamera fits those numbers to what the camera supports. startCapture queues
 * buffers sized from the chosen preview size and starts a hidden preview. previewCallback then
 * passes each frame on with its rotation and a mirror flag, and hands the buffer back. Camera
 * state is guarded by the object's monitor, and stopCapture, onPause and cycleCamera release the
 * camera so the next startCapture reopens it on the current cameraIndex.
 */
package ar.com.dorravan.doc24commons.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import ar.com.dorravan.doc24commons.services.Doc24Constants;

import com.opentok.android.BaseVideoCapturer;
import com.opentok.android.Publisher;

import java.util.List;

/**
 * Camera capturer for the publisher, on the android.hardware.Camera API. It starts on the front
 * camera when there is one, and marks that camera's frames to be drawn mirrored, so the local
 * preview behaves like a mirror. Frames go to the SDK as NV21 with the rotation that makes them
 * upright.
 */
@SuppressWarnings("deprecation")
public class MirrorVideoCapturer extends BaseVideoCapturer implements BaseVideoCapturer.CaptureSwitch {

    private static final String LOGTAG = MirrorVideoCapturer.class.getName();
    /**
     * Number of frame buffers queued with the camera; with the buffered callback the camera fills
     * only queued buffers, so at most this many frames are in flight and a frame is dropped when
     * none is free.
     */
    private static final int BUFFER_COUNT = 3;

    private final Context context;
    private final int preferredWidth;
    private final int preferredHeight;
    private final int preferredFps;

    /**
     * Null whenever the camera is not held; openCamera sets it and releaseCamera clears it.
     */
    private Camera camera;
    /**
     * Index passed to Camera.open; cycleCamera advances it modulo the camera count.
     */
    private int cameraIndex;
    /**
     * The preview size actually set on the camera; zero until the first successful openCamera,
     * which getCaptureSettings treats as unset.
     */
    private int frameWidth;
    private int frameHeight;
    private boolean captureStarted;
    /**
     * Set by onPause only when capture was running, so onResume restarts only a capture that
     * onPause stopped.
     */
    private boolean restartOnResume;
    /**
     * Camera1 only delivers preview frames while it has a preview target; this texture is never
     * shown.
     */
    private SurfaceTexture previewTexture;

    public MirrorVideoCapturer(Context context, Publisher.CameraCaptureResolution resolution,
                               Publisher.CameraCaptureFrameRate frameRate) {
        this.context = context;
        // Any resolution other than LOW and HIGH falls back to the shared constants, and any frame
        // rate other than 1, 7 or 15 falls back to 30.
        switch (resolution) {
            case LOW:
                preferredWidth = 352;
                preferredHeight = 288;
                break;
            case HIGH:
                preferredWidth = 1280;
                preferredHeight = 720;
                break;
            default:
                preferredWidth = Doc24Constants.Video.PREFERRED_CAPTURE_WIDTH;
                preferredHeight = Doc24Constants.Video.PREFERRED_CAPTURE_HEIGHT;
                break;
        }
        switch (frameRate) {
            case FPS_1:
                preferredFps = 1;
                break;
            case FPS_7:
                preferredFps = 7;
                break;
            case FPS_15:
                preferredFps = 15;
                break;
            default:
                preferredFps = 30;
                break;
        }
        // Chosen once here; with no front camera, or no cameras at all, the index is 0.
        cameraIndex = findFrontCamera();
    }

    @Override
    public void init() {
        // Opening early lets a later getCaptureSettings report the camera's real preview size; a
        // failure only leaves camera null, and startCapture tries again.
        openCamera();
    }

    /**
     * Returns 0 when frames start flowing, -1 when no camera could be opened.
     */
    @Override
    public synchronized int startCapture() {
        // A second call while running does nothing, so buffers are never queued twice.
        if (captureStarted) {
            return 0;
        }
        // A camera released by stopCapture, onPause or cycleCamera is reopened here, on the
        // current cameraIndex.
        if (camera == null && !openCamera()) {
            return -1;
        }
        try {
            // Multiplying before dividing by 8 keeps the bit count exact; for a 12-bit format such
            // as NV21, 640 x 480 gives 640*480*12/8 = 460800 bytes.
            int bufferSize = frameWidth * frameHeight
                    * ImageFormat.getBitsPerPixel(Doc24Constants.Video.PIXEL_FORMAT) / 8;
            for (int i = 0; i < BUFFER_COUNT; i++) {
                camera.addCallbackBuffer(new byte[bufferSize]);
            }
            camera.setPreviewCallbackWithBuffer(previewCallback);
            // Kept in a field so releaseCamera can release it along with the camera.
            previewTexture = new SurfaceTexture(42);
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure gives the camera back at once, so a later startCapture reopens it from
            // scratch.
            Log.e(LOGTAG, "Could not start the camera preview", e);
            releaseCamera();
            return -1;
        }
        // Set only after the preview has started; until then the callback drops every frame.
        captureStarted = true;
        return 0;
    }

    @Override
    public synchronized int stopCapture() {
        // Once the lock is released, a pending callback sees false and drops its frame.
        captureStarted = false;
        releaseCamera();
        return 0;
    }

    @Override
    public void destroy() {
        // Only stops the capture; nothing marks the capturer as finished, so startCapture can
        // still reopen the camera.
        stopCapture();
    }

    @Override
    public synchronized boolean isCaptureStarted() {
        return captureStarted;
    }

    @Override
    public synchronized CaptureSettings getCaptureSettings() {
        CaptureSettings settings = new CaptureSettings();
        // The preferred size is reported before the camera has been opened, and the size the
        // camera accepted after that.
        settings.width = frameWidth > 0 ? frameWidth : preferredWidth;
        settings.height = frameHeight > 0 ? frameHeight : preferredHeight;
        // The preferred rate is reported even when the range set on the camera differs.
        settings.fps = preferredFps;
        settings.format = NV21;
        return settings;
    }

    /**
     * Gives the camera back while the app is in the background, so another screen can open it.
     */
    @Override
    public synchronized void onPause() {
        // A capture the caller stopped is not marked, so it stays stopped after onResume.
        if (captureStarted) {
            restartOnResume = true;
            stopCapture();
        }
    }

    @Override
    public synchronized void onResume() {
        if (restartOnResume) {
            restartOnResume = false;
            // The result of startCapture is ignored, so a failed restart is not retried.
            startCapture();
        }
    }

    /**
     * Moves to the next camera, restarting the capture on it if it was running.
     */
    @Override
    public synchronized void cycleCamera() {
        int count = Camera.getNumberOfCameras();
        // With fewer than two cameras there is nothing to switch to, and the running capture is
        // left untouched.
        if (count < 2) {
            return;
        }
        boolean wasStarted = captureStarted;
        // The old camera must be released before startCapture can open the next one.
        stopCapture();
        // Wraps around: with 2 cameras, index 1 goes back to 0.
        cameraIndex = (cameraIndex + 1) % count;
        if (wasStarted) {
            startCapture();
        }
    }

    /**
     * Answers for cameraIndex whether or not that camera is open; false when the device has no
     * cameras.
     */
    public synchronized boolean isFrontCamera() {
        if (Camera.getNumberOfCameras() == 0) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Copies the frame size under the lock and calls the SDK outside it, so handing a frame over
     * does not block startCapture or stopCapture.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera previewCamera) {
            int width;
            int height;
            synchronized (MirrorVideoCapturer.this) {
                // Drops frames delivered after stopCapture, or by a camera that has since been
                // released and replaced; their buffers are not handed back, since that camera is
                // gone.
                if (!captureStarted || previewCamera != camera) {
                    return;
                }
                width = frameWidth;
                height = frameHeight;
            }
            // The mirror flag follows isFrontCamera, so only front-camera frames are drawn
            // mirrored.
            provideByteArrayFrame(data, NV21, width, height, getFrameRotation(), isFrontCamera());
            // Handing the buffer back keeps BUFFER_COUNT buffers in the queue for the frames that
            // follow.
            previewCamera.addCallbackBuffer(data);
        }
    };

    /**
     * Opens the current camera with the preview size closest to the preferred one and the frame
     * rate range closest to the preferred rate. Returns false when there is no camera or it is
     * taken.
     */
    private boolean openCamera() {
        // An already open camera is kept with its current settings.
        if (camera != null) {
            return true;
        }
        if (Camera.getNumberOfCameras() == 0) {
            return false;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is in use or unavailable.
            camera = Camera.open(cameraIndex);
        } catch (RuntimeException e) {
            Log.e(LOGTAG, "Could not open camera " + cameraIndex, e);
            camera = null;
            return false;
        }
        // The preferred size stands when the camera lists no preview sizes.
        frameWidth = preferredWidth;
        frameHeight = preferredHeight;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                frameWidth = size.width;
                frameHeight = size.height;
            }
            parameters.setPreviewSize(frameWidth, frameHeight);
            parameters.setPreviewFormat(Doc24Constants.Video.PIXEL_FORMAT);
            int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Parameter errors are only logged; the camera stays open and true is returned.
            Log.w(LOGTAG, "Camera parameters not applied", e);
        }
        return true;
    }

    /**
     * Checks each piece before releasing it, so it does nothing when the camera and the texture
     * are already gone.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
            } catch (RuntimeException e) {
                // Errors while stopping are only logged, so release still runs and the camera is
                // not left held.
                Log.w(LOGTAG, "Stopping the preview failed", e);
            }
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /**
     * Picks the size with the smallest summed width and height distance, with ties going to the
     * first one listed, and returns null for an empty list. Example: preferring 1280 x 720, 960 x
     * 720 scores 320 and 1280 x 960 scores 240, so 1280 x 960 is chosen.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - preferredWidth) + Math.abs(size.height - preferredHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Ranges are in frames per second times 1000.
     */
    private int[] closestFpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        int target = preferredFps * 1000;
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            int diff = Math.abs(max - target);
            if (diff < bestDiff) {
                // Copies the two bounds into a new array in min, max order, the order
                // setPreviewFpsRange takes.
                best = new int[]{range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], max};
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The clockwise turn that makes the frame upright for the current display rotation. The front
     * camera's sensor faces the user, so the display rotation adds instead of subtracting.
     */
    private int getFrameRotation() {
        if (Camera.getNumberOfCameras() == 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, info);
        int displayDegrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the display is treated as unrotated.
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    displayDegrees = 90;
                    break;
                case Surface.ROTATION_180:
                    displayDegrees = 180;
                    break;
                case Surface.ROTATION_270:
                    displayDegrees = 270;
                    break;
                default:
                    break;
            }
        }
        // Example with the display at ROTATION_90: a front camera with orientation 270 gives (270
        // + 90) % 360 = 0, and a back camera with orientation 90 gives (90 - 90 + 360) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + displayDegrees) % 360;
        }
        // Adding 360 keeps the result non-negative when the display rotation exceeds the sensor
        // orientation.
        return (info.orientation - displayDegrees + 360) % 360;
    }

    /**
     * Returns the first front-facing index, or 0 when there is none; the one CameraInfo is
     * overwritten on each getCameraInfo call.
     */
    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}
