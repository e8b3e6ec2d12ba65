/*
 * Connects the cancel dialog's fields to views in its inflated layout and routes its confirm and
 * close buttons to the dialog's handler methods. The constructor looks up each view by id and
 * keeps the two buttons so unbind can detach their listeners. unbind clears every field and
 * listener and may run only once per binding.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSRate;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CancelConsultationDialogFragment_ViewBinding implements Unbinder {
  private CancelConsultationDialogFragment target;

  private View viewConfirmCancelConsultation;

  private View viewCloseCancelConsultationDialog;

  /**
   * Each lookup throws if source lacks the id or the view has another type, and the message names
   * the field or method involved.
   */
  public CancelConsultationDialogFragment_ViewBinding(final CancelConsultationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.spCancelConsultationCause = Utils.findRequiredViewAsType(source, R.id.spCancelConsultationCause, "field 'spCancelConsultationCause'", Spinner.class);
    target.etDetailCancelConsultation = Utils.findRequiredViewAsType(source, R.id.etDetailCancelConsultation, "field 'etDetailCancelConsultation'", PSEditText.class);
    target.experienceRate = Utils.findRequiredViewAsType(source, R.id.experienceRate, "field 'experienceRate'", PSRate.class);
    target.rlCauseCancel = Utils.findRequiredViewAsType(source, R.id.rl_cause_cancel, "field 'rlCauseCancel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnConfirmCancelConsultation, "method 'confirmCancelConsultation'");
    viewConfirmCancelConsultation = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run confirm
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmCancelConsultation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseCancelConsultationDialog, "method 'closeCancelConsultationDialog'");
    viewCloseCancelConsultationDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeCancelConsultationDialog();
      }
    });
  }

  @Override
  public void unbind() {
    CancelConsultationDialogFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spCancelConsultationCause = null;
    target.etDetailCancelConsultation = null;
    target.experienceRate = null;
    target.rlCauseCancel = null;

    // Clearing the listeners stops the buttons from holding references to the fragment.
    viewConfirmCancelConsultation.setOnClickListener(null);
    viewConfirmCancelConsultation = null;
    viewCloseCancelConsultationDialog.setOnClickListener(null);
    viewCloseCancelConsultationDialog = null;
  }
}
