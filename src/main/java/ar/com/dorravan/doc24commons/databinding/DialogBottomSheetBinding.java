/*
 * Binds dialog_bottom_sheet, a LinearLayout root holding an ImageButton bttClose and a
 * LinearLayout contentLayout. inflate builds the tree, and bind then resolves both children by id.
 * A missing child stops binding with a NullPointerException that names it.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;

public final class DialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton bttClose;

  /**
   * Looked up by id below the root, and bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private DialogBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton bttClose,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.bttClose = bttClose;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only two lookups, the reported id is contentLayout only when bttClose was found.
    missingId: {
      id = R.id.bttClose;
      ImageButton bttClose = ViewBindings.findChildViewById(rootView, id);
      if (bttClose == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Both children are confirmed before the root is cast, so a missing view is reported ahead
      // of a wrong root type.
      return new DialogBottomSheetBinding((LinearLayout) rootView, bttClose, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
