/*
 * Binds the banner image and wires taps on the accept button to AcceptBtn, after the base class
 * binding. unbind nulls the field, detaches the listener and unbinds the base class; a second
 * unbind throws.
 */
package ar.com.dorravan.doc24commons.activities;

import android.view.View;
import android.widget.ImageView;

import ar.com.dorravan.doc24commons.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VcCanceledForRetriesActivity_ViewBinding extends BaseActivity_ViewBinding {
    private VcCanceledForRetriesActivity target;

    private View acceptButton;

    public VcCanceledForRetriesActivity_ViewBinding(VcCanceledForRetriesActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public VcCanceledForRetriesActivity_ViewBinding(VcCanceledForRetriesActivity target, View source) {
        super(target, source);
        this.target = target;

        target.bannerImage = Utils.findRequiredViewAsType(source, R.id.bannerImage, "field 'bannerImage'",
                ImageView.class);

        View view;
        // The accept button has no field in the activity; only its click is bound, and the view is
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_accept, "method 'AcceptBtn'");
        acceptButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the tapped view through, matching AcceptBtn's View parameter.
                target.AcceptBtn(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        VcCanceledForRetriesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bannerImage = null;

        // Removes the listener before the base class unbinds, so the activity is no longer called.
        acceptButton.setOnClickListener(null);
        acceptButton = null;

        super.unbind();
    }
}
