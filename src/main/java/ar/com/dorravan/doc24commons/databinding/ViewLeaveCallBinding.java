/*
 * Holds typed references to the five views of the leave-call layout so callers use fields instead
 * of repeated id lookups. The inflate overloads turn the layout resource into a view tree and pass
 * it to bind. bind resolves each child by id and builds the binding, or throws naming the first id
 * it could not find. getRoot returns the top-level ConstraintLayout for the caller to place on
 * screen.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ViewLeaveCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PSButtonMain bttConfirm;

  @NonNull
  public final PSButtonMain bttNegate;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final PSTextView tvSubtitle;

  @NonNull
  public final PSTextView tvTitle;

  /**
   * Private so that instances come only from bind, which ensures every field is non-null.
   */
  private ViewLeaveCallBinding(@NonNull ConstraintLayout rootView, @NonNull PSButtonMain bttConfirm,
      @NonNull PSButtonMain bttNegate, @NonNull ShapeableImageView ivImage,
      @NonNull PSTextView tvSubtitle, @NonNull PSTextView tvTitle) {
    this.rootView = rootView;
    this.bttConfirm = bttConfirm;
    this.bttNegate = bttNegate;
    this.ivImage = ivImage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLeaveCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params; a caller that attaches it later
    // must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLeaveCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the parent's type
    // without adding the view. Adding happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_leave_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLeaveCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id still holds
    // the id of the lookup that failed.
    missingId: {
      id = R.id.bttConfirm;
      PSButtonMain bttConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bttConfirm == null) {
        break missingId;
      }

      id = R.id.bttNegate;
      PSButtonMain bttNegate = ViewBindings.findChildViewById(rootView, id);
      if (bttNegate == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      PSTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PSTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, so a layout whose top view is not a ConstraintLayout fails here with a
      // ClassCastException.
      return new ViewLeaveCallBinding((ConstraintLayout) rootView, bttConfirm, bttNegate, ivImage,
          tvSubtitle, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
