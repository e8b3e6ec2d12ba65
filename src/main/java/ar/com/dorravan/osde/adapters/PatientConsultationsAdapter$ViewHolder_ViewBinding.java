/*
 * Binds the three views of a consultation row to the ViewHolder's fields by id, checking each
 * view's type, and sets them back to null on unbind.
 */
package ar.com.dorravan.osde.adapters;

import android.view.View;

import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatientConsultationsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PatientConsultationsAdapter.ViewHolder target;

    public PatientConsultationsAdapter$ViewHolder_ViewBinding(PatientConsultationsAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the row layout lacks the id or the
        // view has another type; iconSee is bound to R.id.iconSearch.
        target.examDate = Utils.findRequiredViewAsType(source, R.id.examDate, "field 'examDate'", PSTextView.class);
        target.examTitle = Utils.findRequiredViewAsType(source, R.id.examTitle, "field 'examTitle'", PSTextView.class);
        target.iconSee = Utils.findRequiredViewAsType(source, R.id.iconSearch, "field 'iconSee'", PSBarIcon.class);
    }

    @Override
    public void unbind() {
        PatientConsultationsAdapter.ViewHolder target = this.target;
        // Unbinding can happen only once, and a second call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.examDate = null;
        target.examTitle = null;
        target.iconSee = null;
    }
}
