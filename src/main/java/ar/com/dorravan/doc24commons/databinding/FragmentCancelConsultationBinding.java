/*
 * Binds the fragment_cancel_consultation layout, whose root must be a FrameLayout, to typed
 * references for its eleven required children. Both inflate overloads end in bind, which resolves
 * each child by id in a fixed order. It then either returns the filled holder or throws a
 * NullPointerException naming the first id that was absent. The holder keeps no other state: its
 * public fields are final and are set once, in the private constructor.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class FragmentCancelConsultationBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as FrameLayout, which is narrower than the View the
   * ViewBinding interface declares.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View attachDivider;

  @NonNull
  public final View attachDivider2;

  @NonNull
  public final View attachDivider3;

  @NonNull
  public final ImageView btnCloseCancelConsultation;

  @NonNull
  public final PSTextView btnCloseCancelConsultationDialog;

  @NonNull
  public final PSTextView btnConfirmCancelConsultation;

  @NonNull
  public final PSTextView cancelConsultationSubTitle;

  @NonNull
  public final PSEditText etDetailCancelConsultation;

  @NonNull
  public final LinearLayout layoutTitleCancelConsultation;

  @NonNull
  public final Spinner spCancelConsultationCause;

  @NonNull
  public final PSTextView textView1;

  /**
   * Private, so instances come only from bind, after every argument has been found. Nothing is
   * checked again here.
   */
  private FragmentCancelConsultationBinding(@NonNull FrameLayout rootView,
      @NonNull View attachDivider, @NonNull View attachDivider2, @NonNull View attachDivider3,
      @NonNull ImageView btnCloseCancelConsultation,
      @NonNull PSTextView btnCloseCancelConsultationDialog,
      @NonNull PSTextView btnConfirmCancelConsultation,
      @NonNull PSTextView cancelConsultationSubTitle,
      @NonNull PSEditText etDetailCancelConsultation,
      @NonNull LinearLayout layoutTitleCancelConsultation,
      @NonNull Spinner spCancelConsultationCause, @NonNull PSTextView textView1) {
    this.rootView = rootView;
    this.attachDivider = attachDivider;
    this.attachDivider2 = attachDivider2;
    this.attachDivider3 = attachDivider3;
    this.btnCloseCancelConsultation = btnCloseCancelConsultation;
    this.btnCloseCancelConsultationDialog = btnCloseCancelConsultationDialog;
    this.btnConfirmCancelConsultation = btnConfirmCancelConsultation;
    this.cancelConsultationSubTitle = cancelConsultationSubTitle;
    this.etDetailCancelConsultation = etDetailCancelConsultation;
    this.layoutTitleCancelConsultation = layoutTitleCancelConsultation;
    this.spCancelConsultationCause = spCancelConsultationCause;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so nothing is attached and the root takes no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With a non-null parent it only derives layout params
    // from it. Attaching, when requested, is done by addView, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_cancel_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelConsultationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Lookups run in the order written, and the first null jumps past the return to the code after
    // this block. Later ids are never checked, so the message names only the earliest missing one.
    // For example, if both the spinner and textView1 are absent, the exception names
    // spCancelConsultationCause.
    missingId: {
      id = R.id.attachDivider;
      View attachDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachDivider == null) {
        break missingId;
      }

      id = R.id.attachDivider2;
      View attachDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (attachDivider2 == null) {
        break missingId;
      }

      id = R.id.attachDivider3;
      View attachDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (attachDivider3 == null) {
        break missingId;
      }

      id = R.id.btnCloseCancelConsultation;
      // The declared type of the variable fixes the generic result of findChildViewById. A child
      // of another class makes this assignment throw ClassCastException instead of taking the
      // missing-id path.
      ImageView btnCloseCancelConsultation = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCancelConsultation == null) {
        break missingId;
      }

      id = R.id.btnCloseCancelConsultationDialog;
      PSTextView btnCloseCancelConsultationDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCancelConsultationDialog == null) {
        break missingId;
      }

      id = R.id.btnConfirmCancelConsultation;
      PSTextView btnConfirmCancelConsultation = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCancelConsultation == null) {
        break missingId;
      }

      id = R.id.cancelConsultationSubTitle;
      PSTextView cancelConsultationSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelConsultationSubTitle == null) {
        break missingId;
      }

      id = R.id.etDetailCancelConsultation;
      PSEditText etDetailCancelConsultation = ViewBindings.findChildViewById(rootView, id);
      if (etDetailCancelConsultation == null) {
        break missingId;
      }

      id = R.id.layoutTitleCancelConsultation;
      LinearLayout layoutTitleCancelConsultation = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleCancelConsultation == null) {
        break missingId;
      }

      id = R.id.spCancelConsultationCause;
      Spinner spCancelConsultationCause = ViewBindings.findChildViewById(rootView, id);
      if (spCancelConsultationCause == null) {
        break missingId;
      }

      id = R.id.textView1;
      PSTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The cast to FrameLayout comes only after every child is found. A root of another type
      // therefore fails with ClassCastException, but only once all ids have resolved.
      return new FragmentCancelConsultationBinding((FrameLayout) rootView, attachDivider,
          attachDivider2, attachDivider3, btnCloseCancelConsultation,
          btnCloseCancelConsultationDialog, btnConfirmCancelConsultation,
          cancelConsultationSubTitle, etDetailCancelConsultation, layoutTitleCancelConsultation,
          spCancelConsultationCause, textView1);
    }
    // Reached only through a break, while id still holds the id whose lookup failed;
    // getResourceName turns that number into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
