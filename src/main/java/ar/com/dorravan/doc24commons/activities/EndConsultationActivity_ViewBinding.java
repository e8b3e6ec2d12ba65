/*
 * Binds EndConsultationActivity's views by id after the base class binding has run, and routes
 * taps on the confirm button to exit. unbind nulls the fields, detaches the click listener and
 * then unbinds the base class; a second unbind throws.
 */
package ar.com.dorravan.doc24commons.activities;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;

public class EndConsultationActivity_ViewBinding extends BaseActivity_ViewBinding {

    private EndConsultationActivity target;

    /**
     * Kept so that unbind can remove the click listener it sets.
     */
    private View confirmButton;

    public EndConsultationActivity_ViewBinding(EndConsultationActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public EndConsultationActivity_ViewBinding(EndConsultationActivity target, View source) {
        // The base class binding runs first, before this class fills its own fields.
        super(target, source);
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", PSTextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'",
                PSTextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'",
                ShapeableImageView.class);

        View view;
        // The button is looked up once and serves as both the bttConfirm field and the click
        // source; the description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.bttConfirm, "field 'bttConfirm' and method 'exit'");
        target.bttConfirm = Utils.castView(view, R.id.bttConfirm, "field 'bttConfirm'",
                PSButtonMain.class);
        confirmButton = view;
        // ButterKnife's debouncing listener drops a repeat tap that arrives right after the first,
        // so exit is not run twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.exit();
            }
        });

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'",
                ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        EndConsultationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.description = null;
        target.imageView = null;
        target.bttConfirm = null;
        target.mainLayout = null;

        // Detaches the listener so the view no longer calls into the activity, then lets the base
        // class clear its part.
        confirmButton.setOnClickListener(null);
        confirmButton = null;

        super.unbind();
    }
}
