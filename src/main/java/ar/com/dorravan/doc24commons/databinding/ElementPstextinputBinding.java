/*
 * Gives typed handles to the element_pstextinput layout. It has a LinearLayout root, and its
 * descendants include a RelativeLayout, a ConstraintLayout, a PSEditText, a ShapeableImageView, a
 * ProgressBar, a plain View and four PSTextViews. inflate creates the tree, and bind resolves all
 * ten children by id in a fixed order, stopping at the first one absent. Every field is required,
 * so code using the binding can read any of them without null checks.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ElementPstextinputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout. If the layout declares another class under this id, bind fails with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final RelativeLayout clField;

  @NonNull
  public final ConstraintLayout clTrailing;

  @NonNull
  public final PSEditText etContent;

  @NonNull
  public final ShapeableImageView ivTrailingIcon;

  @NonNull
  public final ProgressBar pbTrailingLoader;

  /**
   * Declared as a plain View, so any widget with this id satisfies bind.
   */
  @NonNull
  public final View trailingMinHeight;

  @NonNull
  public final PSTextView tvError;

  @NonNull
  public final PSTextView tvHelper;

  @NonNull
  public final PSTextView tvLabel;

  @NonNull
  public final PSTextView tvTrailingText;

  /**
   * Ten children plus the root. Argument order must match the call in bind, because several
   * parameters share the type PSTextView and a swap would still compile.
   */
  private ElementPstextinputBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout clField, @NonNull ConstraintLayout clTrailing,
      @NonNull PSEditText etContent, @NonNull ShapeableImageView ivTrailingIcon,
      @NonNull ProgressBar pbTrailingLoader, @NonNull View trailingMinHeight,
      @NonNull PSTextView tvError, @NonNull PSTextView tvHelper, @NonNull PSTextView tvLabel,
      @NonNull PSTextView tvTrailingText) {
    this.rootView = rootView;
    this.clField = clField;
    this.clTrailing = clTrailing;
    this.etContent = etContent;
    this.ivTrailingIcon = ivTrailingIcon;
    this.pbTrailingLoader = pbTrailingLoader;
    this.trailingMinHeight = trailingMinHeight;
    this.tvError = tvError;
    this.tvHelper = tvHelper;
    this.tvLabel = tvLabel;
    this.tvTrailingText = tvTrailingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementPstextinputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the other inflate overload: parent supplies layout parameters, and
   * attachToParent true with a null parent fails in addView.
   */
  @NonNull
  public static ElementPstextinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.element_pstextinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementPstextinputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run alphabetically by id name. When several views are missing, the exception reports
    // the earliest in that order, for example clTrailing before tvError.
    missingId: {
      id = R.id.clField;
      RelativeLayout clField = ViewBindings.findChildViewById(rootView, id);
      if (clField == null) {
        break missingId;
      }

      id = R.id.clTrailing;
      ConstraintLayout clTrailing = ViewBindings.findChildViewById(rootView, id);
      if (clTrailing == null) {
        break missingId;
      }

      id = R.id.etContent;
      PSEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivTrailingIcon;
      ShapeableImageView ivTrailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrailingIcon == null) {
        break missingId;
      }

      id = R.id.pbTrailingLoader;
      ProgressBar pbTrailingLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbTrailingLoader == null) {
        break missingId;
      }

      id = R.id.trailingMinHeight;
      View trailingMinHeight = ViewBindings.findChildViewById(rootView, id);
      if (trailingMinHeight == null) {
        break missingId;
      }

      id = R.id.tvError;
      PSTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvHelper;
      PSTextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      PSTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvTrailingText;
      PSTextView tvTrailingText = ViewBindings.findChildViewById(rootView, id);
      if (tvTrailingText == null) {
        break missingId;
      }

      // The root cast comes last, after all ten ids have been found.
      return new ElementPstextinputBinding((LinearLayout) rootView, clField, clTrailing, etContent,
          ivTrailingIcon, pbTrailingLoader, trailingMinHeight, tvError, tvHelper, tvLabel,
          tvTrailingText);
    }
    // Only the numeric id survives the break, so the readable name is fetched here from the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
