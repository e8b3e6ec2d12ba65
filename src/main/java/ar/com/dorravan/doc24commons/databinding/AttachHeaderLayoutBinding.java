/*
 * Binds the views of attach_header_layout, whose root is a LinearLayout, to typed final fields.
 * inflate builds the tree and defers to bind. bind resolves ten required children by id in a fixed
 * order and throws on the first one missing, so a returned binding always holds every view. No
 * field aliases the root here; getRoot is the only way to reach it.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.joanzapata.iconify.widget.IconTextView;

public final class AttachHeaderLayoutBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButton attachBtt;

  @NonNull
  public final View attachDivider;

  @NonNull
  public final LinearLayout attachForm;

  @NonNull
  public final LinearLayout attachListTitle;

  @NonNull
  public final LinearLayout cameraBtt;

  @NonNull
  public final LinearLayout galleryBtt;

  @NonNull
  public final PSTextView maxFileSizeTV;

  @NonNull
  public final PSEditText picDesc;

  @NonNull
  public final ImageView picPreview;

  @NonNull
  public final IconTextView refreshBtt;

  /**
   * Private; only bind calls it, once every lookup has returned a view.
   */
  private AttachHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull PSButton attachBtt,
      @NonNull View attachDivider, @NonNull LinearLayout attachForm,
      @NonNull LinearLayout attachListTitle, @NonNull LinearLayout cameraBtt,
      @NonNull LinearLayout galleryBtt, @NonNull PSTextView maxFileSizeTV,
      @NonNull PSEditText picDesc, @NonNull ImageView picPreview, @NonNull IconTextView refreshBtt) {
    this.rootView = rootView;
    this.attachBtt = attachBtt;
    this.attachDivider = attachDivider;
    this.attachForm = attachForm;
    this.attachListTitle = attachListTitle;
    this.cameraBtt = cameraBtt;
    this.galleryBtt = galleryBtt;
    this.maxFileSizeTV = maxFileSizeTV;
    this.picDesc = picDesc;
    this.picPreview = picPreview;
    this.refreshBtt = refreshBtt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without layout params derived from a parent.
   */
  @NonNull
  public static AttachHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach. The root is added by hand only when attachToParent is
   * true, which then requires a non-null parent.
   */
  @NonNull
  public static AttachHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attach_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on an existing tree inflated elsewhere from this layout; lookups search rootView's
   * descendants.
   */
  @NonNull
  public static AttachHeaderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Setting id before every lookup means the break carries the failing id. With only picPreview
    // absent, id ends as R.id.picPreview after eight successful checks.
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

      id = R.id.attachForm;
      LinearLayout attachForm = ViewBindings.findChildViewById(rootView, id);
      if (attachForm == null) {
        break missingId;
      }

      id = R.id.attachListTitle;
      LinearLayout attachListTitle = ViewBindings.findChildViewById(rootView, id);
      if (attachListTitle == null) {
        break missingId;
      }

      id = R.id.cameraBtt;
      LinearLayout cameraBtt = ViewBindings.findChildViewById(rootView, id);
      if (cameraBtt == null) {
        break missingId;
      }

      id = R.id.galleryBtt;
      LinearLayout galleryBtt = ViewBindings.findChildViewById(rootView, id);
      if (galleryBtt == null) {
        break missingId;
      }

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

      // All ten lookups succeeded here; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new AttachHeaderLayoutBinding((LinearLayout) rootView, attachBtt, attachDivider,
          attachForm, attachListTitle, cameraBtt, galleryBtt, maxFileSizeTV, picDesc, picPreview,
          refreshBtt);
    }
    // Resolves the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
