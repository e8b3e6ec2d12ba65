/*
 * Binds PatientHistoryActivity's header, list and refresh views to the activity's fields, and
 * routes back-arrow taps to confirmCancel through a debounced listener. Lookups run under the
 * given root after the base binding. unbind may run once: it releases the fields and that
 * listener, then calls the base teardown.
 */
package ar.com.dorravan.osde.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PatientHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private PatientHistoryActivity target;

    /**
     * Kept so unbind can remove the back-arrow listener after the activity's field has been
     * nulled.
     */
    private View backArrowView;

    public PatientHistoryActivity_ViewBinding(PatientHistoryActivity target) {
        // Decor view as root, so the lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public PatientHistoryActivity_ViewBinding(PatientHistoryActivity target, View source) {
        super(target, source);

        this.target = target;

        View backArrow;
        // A missing id, or a view at that id that is not an ImageView, fails here with the quoted
        // description.
        target.backArrow = Utils.castView((backArrow = Utils.findRequiredView(source, R.id.ic_left_arrow, "field 'backArrow' and method 'confirmCancel'")), R.id.ic_left_arrow, "field 'backArrow'", ImageView.class);
        backArrowView = backArrow;
        backArrow.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.confirmCancel();
            }
        });
        // The remaining views are field-only; each lookup throws if the id is absent or the type
        // differs.
        target.rigthArrow = Utils.findRequiredViewAsType(source, R.id.barLogin, "field 'rigthArrow'", TextView.class);
        target.patientPic = Utils.findRequiredViewAsType(source, R.id.patientPic, "field 'patientPic'", ImageView.class);
        target.patientName = Utils.findRequiredViewAsType(source, R.id.patientName, "field 'patientName'", PSTextView.class);
        target.patientId = Utils.findRequiredViewAsType(source, R.id.patientId, "field 'patientId'", PSTextView.class);
        target.patientAge = Utils.findRequiredViewAsType(source, R.id.patientAge, "field 'patientAge'", PSTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.consultsList, "field 'recyclerView'", RecyclerView.class);
        target.noConsults = Utils.findRequiredViewAsType(source, R.id.noConsults, "field 'noConsults'", PSTextView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PatientHistoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backArrow = null;
        target.rigthArrow = null;
        target.patientPic = null;
        target.patientName = null;
        target.patientId = null;
        target.patientAge = null;
        target.recyclerView = null;
        target.noConsults = null;
        target.swipeContainer = null;

        // The listener captures target, so it is removed to drop the view's reference to the
        // activity.
        backArrowView.setOnClickListener(null);
        backArrowView = null;
        // Base teardown runs last, after this class's own bindings are cleared.
        super.unbind();
    }

}
