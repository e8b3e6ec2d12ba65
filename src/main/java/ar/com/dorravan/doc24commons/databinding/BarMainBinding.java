/*
 * Holds the two views of the bar_main layout, an ImageView and a PSTextView, under a LinearLayout
 * root. inflate builds the tree and passes it to bind, which looks up both views by id and throws,
 * naming the first one that is absent.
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
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class BarMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgToolbar;

  @NonNull
  public final PSTextView textToolbar;

  /**
   * Only bind constructs it, after both lookups succeed.
   */
  private BarMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgToolbar,
      @NonNull PSTextView textToolbar) {
    this.rootView = rootView;
    this.imgToolbar = imgToolbar;
    this.textToolbar = textToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root to parent only when attachToParent is true; parent must be
   * non-null in that case.
   */
  @NonNull
  public static BarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // img_toolbar is checked first, so if both views are missing the message names img_toolbar.
    missingId: {
      id = R.id.img_toolbar;
      ImageView imgToolbar = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbar == null) {
        break missingId;
      }

      id = R.id.text_toolbar;
      PSTextView textToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textToolbar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new BarMainBinding((LinearLayout) rootView, imgToolbar, textToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
