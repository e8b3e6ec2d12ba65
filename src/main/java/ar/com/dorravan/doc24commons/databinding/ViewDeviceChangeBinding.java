/*
 * Binds the view_device_change layout: a ConstraintLayout root with a PSButtonMain button, a
 * ShapeableImageView, and title and subtitle PSTextView children. inflate creates the view tree
 * and delegates to bind. bind resolves the four children in a fixed order and either passes them
 * to the private constructor or throws a NullPointerException naming the first absent id. bind is
 * the only path to construction, so every field is assigned once and never null.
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

public final class ViewDeviceChangeBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout. bind casts the given root to that type, so a
   * different root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PSButtonMain bttApply;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final PSTextView tvSubtitle;

  @NonNull
  public final PSTextView tvTitle;

  private ViewDeviceChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PSButtonMain bttApply, @NonNull ShapeableImageView ivImage,
      @NonNull PSTextView tvSubtitle, @NonNull PSTextView tvTitle) {
    this.rootView = rootView;
    this.bttApply = bttApply;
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
  public static ViewDeviceChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used for layout params, and is added only on
    // request. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_device_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceChangeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bttApply;
      // The order of checks decides the message. If both bttApply and tvTitle are absent, id stays
      // at R.id.bttApply, and later children are never searched.
      PSButtonMain bttApply = ViewBindings.findChildViewById(rootView, id);
      if (bttApply == null) {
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

      // Reached only when all four lookups returned non-null views.
      return new ViewDeviceChangeBinding((ConstraintLayout) rootView, bttApply, ivImage, tvSubtitle,
          tvTitle);
    }
    // Resolves the failing id to its resource name so the exception shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
