/*
 * Maps the dialog_attach_source layout, a MaterialCardView with four PSTextViews, onto final
 * fields bttCamera, bttCancel, bttDocument and bttGallery. Callers get an instance either from
 * inflate, which builds the tree and then binds it, or from bind on an existing tree. Both paths
 * end in the same id checks, which throw on the first absent view.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.card.MaterialCardView;

public final class DialogAttachSourceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * All four PSTextView fields are required; bind throws rather than leaving any of them null.
   */
  @NonNull
  public final PSTextView bttCamera;

  @NonNull
  public final PSTextView bttCancel;

  @NonNull
  public final PSTextView bttDocument;

  @NonNull
  public final PSTextView bttGallery;

  private DialogAttachSourceBinding(@NonNull MaterialCardView rootView,
      @NonNull PSTextView bttCamera, @NonNull PSTextView bttCancel, @NonNull PSTextView bttDocument,
      @NonNull PSTextView bttGallery) {
    this.rootView = rootView;
    this.bttCamera = bttCamera;
    this.bttCancel = bttCancel;
    this.bttDocument = bttDocument;
    this.bttGallery = bttGallery;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttachSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets inflation use its layout parameters even when attachToParent is false.
   * When attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static DialogAttachSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_attach_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachSourceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before the lookup, so after a break id identifies the view
    // that was missing.
    missingId: {
      id = R.id.bttCamera;
      PSTextView bttCamera = ViewBindings.findChildViewById(rootView, id);
      if (bttCamera == null) {
        break missingId;
      }

      id = R.id.bttCancel;
      PSTextView bttCancel = ViewBindings.findChildViewById(rootView, id);
      if (bttCancel == null) {
        break missingId;
      }

      id = R.id.bttDocument;
      PSTextView bttDocument = ViewBindings.findChildViewById(rootView, id);
      if (bttDocument == null) {
        break missingId;
      }

      id = R.id.bttGallery;
      PSTextView bttGallery = ViewBindings.findChildViewById(rootView, id);
      if (bttGallery == null) {
        break missingId;
      }

      return new DialogAttachSourceBinding((MaterialCardView) rootView, bttCamera, bttCancel,
          bttDocument, bttGallery);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
