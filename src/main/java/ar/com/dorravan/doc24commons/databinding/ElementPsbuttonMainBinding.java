/*
 * Holds view handles for element_psbutton_main, whose ConstraintLayout root contains a
 * ShapeableImageView, a LottieAnimationView and a PSTextView. inflate builds the tree, and bind
 * resolves ivIcon, loading and tvTitle by id. layout2 is filled from the root itself. Every handle
 * is final and non-null once bind returns.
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
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Handles for element_psbutton_main. The field layout2 and the root are the same
 * ConstraintLayout.
 */
public final class ElementPsbuttonMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ConstraintLayout layout2;

  /**
   * LottieAnimationView from the Lottie library; bind requires it to exist but does not start or
   * stop it.
   */
  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final PSTextView tvTitle;

  /**
   * Receives the root twice, once as rootView and once as layout2.
   */
  private ElementPsbuttonMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivIcon, @NonNull ConstraintLayout layout2,
      @NonNull LottieAnimationView loading, @NonNull PSTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layout2 = layout2;
    this.loading = loading;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPsbuttonMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElementPsbuttonMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is the ConstraintLayout root that
    // bind expects and not the parent.
    View root = inflater.inflate(R.layout.element_psbutton_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPsbuttonMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because layout2 needs no lookup, only three ids can appear in the exception: ivIcon, loading
    // or tvTitle.
    missingId: {
      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // layout2 is taken from the root rather than searched for, so it always equals getRoot().
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PSTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView, so a root of another type would already
      // have failed at the layout2 cast.
      return new ElementPsbuttonMainBinding((ConstraintLayout) rootView, ivIcon, layout2, loading,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
