/*
 * Binds activity_cancel's required views into final fields once and checks each one exists.
 * inflate builds the layout and hands its root to bind, which looks up each view in turn. The
 * first view not found stops the lookup and throws with that id's resource name, so a returned
 * binding always holds non-null views.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;

/**
 * Typed references to the views of activity_cancel that CancelActivity drives: the reason label,
 * field and divider, the comment field and the continue button, under a LinearLayout root.
 */
public final class ActivityCancelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButtonMain bttContinue;

  @NonNull
  public final PSTextInput etCommentary;

  @NonNull
  public final PSTextInput etReason;

  @NonNull
  public final PSTextView tvReason;

  @NonNull
  public final View viewDivider;

  /**
   * Private, so bind is the only way to get an instance, and only after every lookup has
   * succeeded.
   */
  private ActivityCancelBinding(@NonNull LinearLayout rootView, @NonNull PSButtonMain bttContinue,
      @NonNull PSTextInput etCommentary, @NonNull PSTextInput etReason,
      @NonNull PSTextView tvReason, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.bttContinue = bttContinue;
    this.etCommentary = etCommentary;
    this.etReason = etReason;
    this.tvReason = tvReason;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent set to false and added by hand afterwards, which
    // lets bind still receive the layout's own root.
    View root = inflater.inflate(R.layout.activity_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id still naming the view that was missing.
    missingId: {
      id = R.id.bttContinue;
      // findChildViewById searches the views under rootView by id.
      PSButtonMain bttContinue = ViewBindings.findChildViewById(rootView, id);
      if (bttContinue == null) {
        break missingId;
      }

      id = R.id.etCommentary;
      PSTextInput etCommentary = ViewBindings.findChildViewById(rootView, id);
      if (etCommentary == null) {
        break missingId;
      }

      id = R.id.etReason;
      PSTextInput etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.tvReason;
      PSTextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, the root type of activity_cancel.
      return new ActivityCancelBinding((LinearLayout) rootView, bttContinue, etCommentary,
          etReason, tvReason, viewDivider);
    }
    // The message carries the full resource name of the missing id, ending in id/ and its entry
    // name, such as etReason.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
