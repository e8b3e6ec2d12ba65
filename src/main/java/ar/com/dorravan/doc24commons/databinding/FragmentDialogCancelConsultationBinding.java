/*
 * Binds the fragment_dialog_cancel_consultation layout, rooted in a RelativeLayout, to twelve
 * typed child references, among them a spinner, a rating view and an icon. inflate always builds
 * from that one layout resource and passes the new root to bind. bind can also be called on a tree
 * inflated elsewhere, as long as that tree has every required id. Each id is looked up in a fixed
 * order, and the first missing one aborts binding with a NullPointerException that names it. The
 * resulting object only carries references: it adds no listeners and holds nothing beyond its
 * final fields.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSRate;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class FragmentDialogCancelConsultationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PSTextView btnCloseCancelConsultationDialog;

  /**
   * Typed as LinearLayout here, while the field of the same name in
   * FragmentCancelConsultationBinding is a PSTextView. Each binding casts to the type its own
   * layout uses, so the two are not interchangeable.
   */
  @NonNull
  public final LinearLayout btnConfirmCancelConsultation;

  @NonNull
  public final PSBarIcon cancelIcon;

  @NonNull
  public final PSTextView cancelText;

  @NonNull
  public final PSEditText etDetailCancelConsultation;

  @NonNull
  public final PSRate experienceRate;

  @NonNull
  public final LinearLayout llCloseCancelConsultationDialog;

  /**
   * Comes from the rl_cause_cancel id; the field name drops the underscores, so search the layout
   * for the id, not for the field name.
   */
  @NonNull
  public final RelativeLayout rlCauseCancel;

  @NonNull
  public final Spinner spCancelConsultationCause;

  @NonNull
  public final PSTextView tvCancelConsultationSubTitle;

  @NonNull
  public final PSTextView tvRateYourExperience;

  @NonNull
  public final PSTextView tvTitleCancelConsultation;

  /**
   * Private, so instances come only from bind, which has already found every argument; none is
   * checked again here.
   */
  private FragmentDialogCancelConsultationBinding(@NonNull RelativeLayout rootView,
      @NonNull PSTextView btnCloseCancelConsultationDialog,
      @NonNull LinearLayout btnConfirmCancelConsultation, @NonNull PSBarIcon cancelIcon,
      @NonNull PSTextView cancelText, @NonNull PSEditText etDetailCancelConsultation,
      @NonNull PSRate experienceRate, @NonNull LinearLayout llCloseCancelConsultationDialog,
      @NonNull RelativeLayout rlCauseCancel, @NonNull Spinner spCancelConsultationCause,
      @NonNull PSTextView tvCancelConsultationSubTitle, @NonNull PSTextView tvRateYourExperience,
      @NonNull PSTextView tvTitleCancelConsultation) {
    this.rootView = rootView;
    this.btnCloseCancelConsultationDialog = btnCloseCancelConsultationDialog;
    this.btnConfirmCancelConsultation = btnConfirmCancelConsultation;
    this.cancelIcon = cancelIcon;
    this.cancelText = cancelText;
    this.etDetailCancelConsultation = etDetailCancelConsultation;
    this.experienceRate = experienceRate;
    this.llCloseCancelConsultationDialog = llCloseCancelConsultationDialog;
    this.rlCauseCancel = rlCauseCancel;
    this.spCancelConsultationCause = spCancelConsultationCause;
    this.tvCancelConsultationSubTitle = tvCancelConsultationSubTitle;
    this.tvRateYourExperience = tvRateYourExperience;
    this.tvTitleCancelConsultation = tvTitleCancelConsultation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogCancelConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the root's layout params are then left to whoever
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCancelConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only borrows parent for layout params.
    // The explicit addView below does the attaching and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_cancel_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogCancelConsultationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Every failed lookup breaks to the code after this block, skipping the return. At that point
    // id still holds the failing id, so the exception names the first absent child in this order
    // and none after it.
    missingId: {
      id = R.id.btnCloseCancelConsultationDialog;
      PSTextView btnCloseCancelConsultationDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCancelConsultationDialog == null) {
        break missingId;
      }

      id = R.id.btnConfirmCancelConsultation;
      LinearLayout btnConfirmCancelConsultation = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCancelConsultation == null) {
        break missingId;
      }

      id = R.id.cancelIcon;
      PSBarIcon cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.cancelText;
      PSTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.etDetailCancelConsultation;
      PSEditText etDetailCancelConsultation = ViewBindings.findChildViewById(rootView, id);
      if (etDetailCancelConsultation == null) {
        break missingId;
      }

      id = R.id.experienceRate;
      PSRate experienceRate = ViewBindings.findChildViewById(rootView, id);
      if (experienceRate == null) {
        break missingId;
      }

      id = R.id.llCloseCancelConsultationDialog;
      LinearLayout llCloseCancelConsultationDialog = ViewBindings.findChildViewById(rootView, id);
      if (llCloseCancelConsultationDialog == null) {
        break missingId;
      }

      // Only this id is written in snake_case among those bound here. It must match the layout
      // exactly, or binding stops at this step.
      id = R.id.rl_cause_cancel;
      RelativeLayout rlCauseCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlCauseCancel == null) {
        break missingId;
      }

      id = R.id.spCancelConsultationCause;
      Spinner spCancelConsultationCause = ViewBindings.findChildViewById(rootView, id);
      if (spCancelConsultationCause == null) {
        break missingId;
      }

      id = R.id.tvCancelConsultationSubTitle;
      PSTextView tvCancelConsultationSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelConsultationSubTitle == null) {
        break missingId;
      }

      id = R.id.tvRateYourExperience;
      PSTextView tvRateYourExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvRateYourExperience == null) {
        break missingId;
      }

      id = R.id.tvTitleCancelConsultation;
      PSTextView tvTitleCancelConsultation = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCancelConsultation == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs last, after all twelve lookups succeed. A root of another
      // type fails here with ClassCastException, not with the missing-id message.
      return new FragmentDialogCancelConsultationBinding((RelativeLayout) rootView,
          btnCloseCancelConsultationDialog, btnConfirmCancelConsultation, cancelIcon, cancelText,
          etDetailCancelConsultation, experienceRate, llCloseCancelConsultationDialog, rlCauseCancel,
          spCancelConsultationCause, tvCancelConsultationSubTitle, tvRateYourExperience,
          tvTitleCancelConsultation);
    }
    // For example, a layout without experienceRate gets past the first five lookups and stops at
    // that one, so the message ends in id/experienceRate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
