/*
 * Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which no package registry
 * here serves. Only the members BaseActivity calls are written, with the same names and shapes.
 */
package pl.aprilapps.easyphotopicker;

/**
 * What openChooser offers next to the camera: the gallery, or the document picker.
 */
public enum ChooserType {
    CAMERA_AND_DOCUMENTS,
    CAMERA_AND_GALLERY
}
