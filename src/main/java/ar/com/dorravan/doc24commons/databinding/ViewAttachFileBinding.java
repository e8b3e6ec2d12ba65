/*
 * Binds the view_attach_file layout: three PSButtonMain buttons, two PSTextInput fields, an image,
 * title and subtitle texts, a divider, two container layouts, and an included file list wrapped in
 * its own FileListViewBinding. inflate creates the tree and passes the root to bind. bind resolves
 * twelve children in order, binds the included one separately, and either builds this binding or
 * throws, naming the first missing id. Views inside the included layout are reached through
 * fileView's own fields, not through this class.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ViewAttachFileBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout. bind casts the root to that type, so any other root
   * type fails at the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PSButtonMain bttApply;

  @NonNull
  public final PSButtonMain bttConfirm;

  @NonNull
  public final PSButtonMain bttNegate;

  @NonNull
  public final ConstraintLayout cancelationLayout;

  @NonNull
  public final PSTextInput etAttachFile;

  @NonNull
  public final PSTextInput etDescription;

  /**
   * Holds a nested binding rather than a View, so the included layout's children are available
   * through its fields.
   */
  @NonNull
  public final FileListViewBinding fileView;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final PSTextView tvSubtitle;

  @NonNull
  public final PSTextView tvTitle;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  private ViewAttachFileBinding(@NonNull ConstraintLayout rootView, @NonNull PSButtonMain bttApply,
      @NonNull PSButtonMain bttConfirm, @NonNull PSButtonMain bttNegate,
      @NonNull ConstraintLayout cancelationLayout, @NonNull PSTextInput etAttachFile,
      @NonNull PSTextInput etDescription, @NonNull FileListViewBinding fileView,
      @NonNull LinearLayout formLayout, @NonNull ShapeableImageView ivImage,
      @NonNull PSTextView tvSubtitle, @NonNull PSTextView tvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.bttApply = bttApply;
    this.bttConfirm = bttConfirm;
    this.bttNegate = bttNegate;
    this.cancelationLayout = cancelationLayout;
    this.etAttachFile = etAttachFile;
    this.etDescription = etDescription;
    this.fileView = fileView;
    this.formLayout = formLayout;
    this.ivImage = ivImage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttachFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttachFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The optional addView afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_attach_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAttachFileBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order. If bttConfirm and tvTitle were both absent, id stays at
      // R.id.bttConfirm and that name is reported.
      id = R.id.bttApply;
      PSButtonMain bttApply = ViewBindings.findChildViewById(rootView, id);
      if (bttApply == null) {
        break missingId;
      }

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

      id = R.id.cancelationLayout;
      ConstraintLayout cancelationLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelationLayout == null) {
        break missingId;
      }

      id = R.id.etAttachFile;
      PSTextInput etAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (etAttachFile == null) {
        break missingId;
      }

      id = R.id.etDescription;
      PSTextInput etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.file_view;
      // Only the root of the included layout is located here, under R.id.file_view. Its own
      // children are resolved by the nested bind call that follows.
      View fileView = ViewBindings.findChildViewById(rootView, id);
      if (fileView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so it runs even when a later
      // view such as formLayout turns out to be missing.
      FileListViewBinding binding_fileView = FileListViewBinding.bind(fileView);

      id = R.id.formLayout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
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

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // binding_fileView, not the raw fileView view, is passed, which matches the field's
      // FileListViewBinding type.
      return new ViewAttachFileBinding((ConstraintLayout) rootView, bttApply, bttConfirm, bttNegate,
          cancelationLayout, etAttachFile, etDescription, binding_fileView, formLayout, ivImage,
          tvSubtitle, tvTitle, viewDivider);
    }
    // id is left at whichever lookup broke out of the block, and its resource name is placed in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
