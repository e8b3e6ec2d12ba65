/*
 * Fills CameraActivity's three view fields by id from the window's decor view. unbind sets them
 * back to null, and a second unbind throws.
 */
package ar.com.dorravan.doc24commons.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import ar.com.dorravan.doc24commons.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraActivity_ViewBinding implements Unbinder {

    private CameraActivity target;

    public CameraActivity_ViewBinding(CameraActivity activity) {
        // Uses the decor view, so it can only find the views after setContentView has run.
        this(activity, activity.getWindow().getDecorView());
    }

    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;

        // Throws when no view with this id exists or when it has another type.
        target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'cameraPreview'",
                FrameLayout.class);
        target.retakeBtt = Utils.findRequiredViewAsType(source, R.id.retakeBtt, "field 'retakeBtt'",
                ImageButton.class);
        target.changeCam = Utils.findRequiredViewAsType(source, R.id.changeCamBtt, "field 'changeCam'",
                ImageButton.class);
    }

    @Override
    public void unbind() {
        CameraActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cameraPreview = null;
        target.retakeBtt = null;
        target.changeCam = null;
    }
}
