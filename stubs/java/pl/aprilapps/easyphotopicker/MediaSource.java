/*
 * Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which no package registry
 * here serves. Only the members BaseActivity calls are written, with the same names and shapes.
 */
package pl.aprilapps.easyphotopicker;

/**
 * Where a result came from; passed to every DefaultCallback method.
 */
public enum MediaSource {
    CAMERA_IMAGE,
    GALLERY,
    DOCUMENTS,
    CHOOSER
}
