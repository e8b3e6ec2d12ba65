/*
 * Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which no package registry
 * here serves. Only the members BaseActivity calls are written, with the same names and shapes.
 */
package pl.aprilapps.easyphotopicker;

/**
 * Receives what EasyImage.handleActivityResult found: the files, an error, or a cancel.
 */
public abstract class DefaultCallback {

    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    public void onCanceled(MediaSource source) {
    }
}
