/*
 * Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which no package registry
 * here serves. Only the members BaseActivity calls are written, with the same names and shapes.
 */
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

/**
 * A picked or captured image: the Uri it came from and a readable copy of it in the app's cache.
 */
public class MediaFile {

    private final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }
}
