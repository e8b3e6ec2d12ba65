/*
 * Gives typed access to the six views of content_pseudo_camera: two ImageButtons, two PSTextViews,
 * an ImageView preview and a ProgressBar, all under a LinearLayout root. Both inflate overloads
 * end in bind. bind looks up each view by id in a fixed order and throws on the first one missing,
 * so the private constructor receives only non-null views.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class ContentPseudoCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton changeCamBtt;

  @NonNull
  public final PSTextView confirmBtt;

  @NonNull
  public final ImageView photoPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PSTextView retakeBtt;

  @NonNull
  public final ImageButton takeBtt;

  /**
   * Private; instances come only from bind.
   */
  private ContentPseudoCameraBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton changeCamBtt, @NonNull PSTextView confirmBtt,
      @NonNull ImageView photoPreview, @NonNull ProgressBar progressBar,
      @NonNull PSTextView retakeBtt, @NonNull ImageButton takeBtt) {
    this.rootView = rootView;
    this.changeCamBtt = changeCamBtt;
    this.confirmBtt = confirmBtt;
    this.photoPreview = photoPreview;
    this.progressBar = progressBar;
    this.retakeBtt = retakeBtt;
    this.takeBtt = takeBtt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so the root is left detached.
   */
  @NonNull
  public static ContentPseudoCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches with addView only when attachToParent is true; parent must be
   * non-null in that case.
   */
  @NonNull
  public static ContentPseudoCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_pseudo_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPseudoCameraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so the break reports the failing view. If changeCamBtt through
    // progressBar are found and retakeBtt is missing, the message names retakeBtt.
    missingId: {
      id = R.id.changeCamBtt;
      ImageButton changeCamBtt = ViewBindings.findChildViewById(rootView, id);
      if (changeCamBtt == null) {
        break missingId;
      }

      id = R.id.confirmBtt;
      PSTextView confirmBtt = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtt == null) {
        break missingId;
      }

      id = R.id.photoPreview;
      ImageView photoPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoPreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retakeBtt;
      PSTextView retakeBtt = ViewBindings.findChildViewById(rootView, id);
      if (retakeBtt == null) {
        break missingId;
      }

      id = R.id.takeBtt;
      ImageButton takeBtt = ViewBindings.findChildViewById(rootView, id);
      if (takeBtt == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root has another type.
      return new ContentPseudoCameraBinding((LinearLayout) rootView, changeCamBtt, confirmBtt,
          photoPreview, progressBar, retakeBtt, takeBtt);
    }
    // getResourceName yields the package:type/entry name, so the message shows a readable name
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the non-null promise of every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
