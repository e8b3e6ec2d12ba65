/*
 * Binds the views of the attach_header_layout_2 layout to typed fields, so callers can reach them
 * without doing their own lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind finds each required child by id and stops at the first one that is missing. Only when every
 * view is found does it build the immutable holder through the private constructor. The root must
 * be a ConstraintLayout, and the linearLayout field is that same root, not a separate child.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.joanzapata.iconify.widget.IconTextView;

public final class AttachHeaderLayout2Binding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; the same object is also exposed as
   * linearLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PSButton attachBtt;

  @NonNull
  public final View attachDivider;

  @NonNull
  public final LinearLayout attachListHeader;

  @NonNull
  public final LinearLayout cameraBtt;

  @NonNull
  public final PSButton cancelButton;

  @NonNull
  public final LinearLayout documentsBtt;

  @NonNull
  public final LinearLayout galleryBtt;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is always the same
   * object as getRoot().
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final PSTextView maxFileSizeTV;

  @NonNull
  public final PSEditText picDesc;

  @NonNull
  public final ImageView picPreview;

  @NonNull
  public final IconTextView refreshBtt;

  @NonNull
  public final PSTextView tvAttachDetail;

  @NonNull
  public final PSTextView tvAttachTitle;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private AttachHeaderLayout2Binding(@NonNull ConstraintLayout rootView,
      @NonNull PSButton attachBtt, @NonNull View attachDivider,
      @NonNull LinearLayout attachListHeader, @NonNull LinearLayout cameraBtt,
      @NonNull PSButton cancelButton, @NonNull LinearLayout documentsBtt,
      @NonNull LinearLayout galleryBtt, @NonNull ConstraintLayout linearLayout,
      @NonNull PSTextView maxFileSizeTV, @NonNull PSEditText picDesc, @NonNull ImageView picPreview,
      @NonNull IconTextView refreshBtt, @NonNull PSTextView tvAttachDetail,
      @NonNull PSTextView tvAttachTitle) {
    this.rootView = rootView;
    this.attachBtt = attachBtt;
    this.attachDivider = attachDivider;
    this.attachListHeader = attachListHeader;
    this.cameraBtt = cameraBtt;
    this.cancelButton = cancelButton;
    this.documentsBtt = documentsBtt;
    this.galleryBtt = galleryBtt;
    this.linearLayout = linearLayout;
    this.maxFileSizeTV = maxFileSizeTV;
    this.picDesc = picDesc;
    this.picPreview = picPreview;
    this.refreshBtt = refreshBtt;
    this.tvAttachDetail = tvAttachDetail;
    this.tvAttachTitle = tvAttachTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; same as inflate(inflater, null, false).
   */
  @NonNull
  public static AttachHeaderLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached, then adds the root itself when attachToParent is true, so parent
   * must be non-null in that case. Passing parent still lets the inflater create matching layout
   * params.
   */
  @NonNull
  public static AttachHeaderLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attach_header_layout_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout, not only one from inflate; each lookup
   * searches the descendants of rootView.
   */
  @NonNull
  public static AttachHeaderLayout2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each check stores its id before the lookup, so after a break id names exactly the view that
    // failed. For example, if attachBtt is found but attachDivider is not, id is
    // R.id.attachDivider.
    missingId: {
      id = R.id.attachBtt;
      PSButton attachBtt = ViewBindings.findChildViewById(rootView, id);
      if (attachBtt == null) {
        break missingId;
      }

      id = R.id.attachDivider;
      View attachDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachDivider == null) {
        break missingId;
      }

      id = R.id.attachListHeader;
      LinearLayout attachListHeader = ViewBindings.findChildViewById(rootView, id);
      if (attachListHeader == null) {
        break missingId;
      }

      id = R.id.cameraBtt;
      LinearLayout cameraBtt = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtt == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      PSButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.documentsBtt;
      LinearLayout documentsBtt = ViewBindings.findChildViewById(rootView, id);
      if (documentsBtt == null) {
        break missingId;
      }

      id = R.id.galleryBtt;
      LinearLayout galleryBtt = ViewBindings.findChildViewById(rootView, id);
      if (galleryBtt == null) {
        break missingId;
      }

      // The root doubles as linearLayout. This cast, like the one in the return, throws
      // ClassCastException if the tree's root is not a ConstraintLayout.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.maxFileSizeTV;
      PSTextView maxFileSizeTV = ViewBindings.findChildViewById(rootView, id);
      if (maxFileSizeTV == null) {
        break missingId;
      }

      id = R.id.picDesc;
      PSEditText picDesc = ViewBindings.findChildViewById(rootView, id);
      if (picDesc == null) {
        break missingId;
      }

      id = R.id.picPreview;
      ImageView picPreview = ViewBindings.findChildViewById(rootView, id);
      if (picPreview == null) {
        break missingId;
      }

      id = R.id.refreshBtt;
      IconTextView refreshBtt = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtt == null) {
        break missingId;
      }

      id = R.id.tv_attach_detail;
      PSTextView tvAttachDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachDetail == null) {
        break missingId;
      }

      id = R.id.tv_attach_title;
      PSTextView tvAttachTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every field is non-null as annotated.
      return new AttachHeaderLayout2Binding((ConstraintLayout) rootView, attachBtt, attachDivider,
          attachListHeader, cameraBtt, cancelButton, documentsBtt, galleryBtt, linearLayout,
          maxFileSizeTV, picDesc, picPreview, refreshBtt, tvAttachDetail, tvAttachTitle);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the view, for example one ending in id/attachDivider.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's non-null contract, so a missing view
    // shows up at bind time rather than at first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
