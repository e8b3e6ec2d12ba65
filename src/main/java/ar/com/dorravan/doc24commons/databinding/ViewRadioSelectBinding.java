/*
 * Wraps the radio-select layout, which has a title, an options RecyclerView and an apply button
 * under a LinearLayout root. inflate builds the view tree and passes it to bind. bind looks up the
 * three children in order and either returns the binding or throws for the first one missing.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class ViewRadioSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButtonMain bttApply;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final PSTextView tvTitle;

  private ViewRadioSelectBinding(@NonNull LinearLayout rootView, @NonNull PSButtonMain bttApply,
      @NonNull RecyclerView rvOptions, @NonNull PSTextView tvTitle) {
    this.rootView = rootView;
    this.bttApply = bttApply;
    this.rvOptions = rvOptions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadioSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRadioSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because addView below does the attaching; with attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.view_radio_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRadioSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order: apply button, options list, title. For example, if rvOptions and
    // tvTitle are both absent, the message names rvOptions, since the block is left at the first
    // null.
    missingId: {
      id = R.id.bttApply;
      PSButtonMain bttApply = ViewBindings.findChildViewById(rootView, id);
      if (bttApply == null) {
        break missingId;
      }

      id = R.id.rvOptions;
      RecyclerView rvOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PSTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or the cast throws ClassCastException.
      return new ViewRadioSelectBinding((LinearLayout) rootView, bttApply, rvOptions, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
