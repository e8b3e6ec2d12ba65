/*
 * Binds the fragment_attach_file layout to typed references for its required children. inflate
 * builds the view tree from that layout and hands its root to bind, which looks up each child by
 * id and returns a holder whose fields are all final, or throws naming the first id it could not
 * find. The root must be a LinearLayout and is stored twice, as the private root and as
 * bottomSheet, so both refer to the same view. The file_view child is wrapped in its own nested
 * FileListViewBinding.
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
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextInput;

public final class FragmentAttachFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSTextInput attachFileButton;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final PSButtonMain bttApply;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final PSTextInput etDescription;

  /**
   * Nested binding built from the file_view child, so that child's inner views are reached through
   * this object rather than looked up here.
   */
  @NonNull
  public final FileListViewBinding fileView;

  @NonNull
  public final View viewDivider;

  private FragmentAttachFileBinding(@NonNull LinearLayout rootView,
      @NonNull PSTextInput attachFileButton, @NonNull LinearLayout bottomSheet,
      @NonNull PSButtonMain bttApply, @NonNull ImageButton closeButton,
      @NonNull PSTextInput etDescription, @NonNull FileListViewBinding fileView,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.attachFileButton = attachFileButton;
    this.bottomSheet = bottomSheet;
    this.bttApply = bttApply;
    this.closeButton = closeButton;
    this.etDescription = etDescription;
    this.fileView = fileView;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params for the root from parent
    // without adding it; any adding is done on the next lines. parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_attach_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachFileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // A lookup that finds nothing breaks out of this block and skips the return, so lookups stop
    // at the first missing id in this order and only that id is reported.
    missingId: {
      id = R.id.attach_file_button;
      PSTextInput attachFileButton = ViewBindings.findChildViewById(rootView, id);
      if (attachFileButton == null) {
        break missingId;
      }

      // The root layout itself serves as the bottom sheet.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.bttApply;
      PSButtonMain bttApply = ViewBindings.findChildViewById(rootView, id);
      if (bttApply == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.etDescription;
      PSTextInput etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.file_view;
      // Held as a plain View because it is handed on to FileListViewBinding.bind rather than
      // stored.
      View fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }
      FileListViewBinding binding_fileView = FileListViewBinding.bind(fileView);

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new FragmentAttachFileBinding((LinearLayout) rootView, attachFileButton, bottomSheet,
          bttApply, closeButton, etDescription, binding_fileView, viewDivider);
    }
    // getResourceName gives the full package:type/entry name, so a layout lacking close_button
    // yields a message ending in id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
