/*
 * Binds the bar_main layout by finding its required ImageView and PSTextView by id beneath the
 * LinearLayout root and keeping all three in final fields. inflate always delegates to bind. bind
 * either returns a complete binding or throws a NullPointerException carrying the resource name of
 * the first missing id, so no field is ever null.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

public final class BarMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgToolbar;

  @NonNull
  public final PSTextView textToolbar;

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
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // img_toolbar is checked before text_toolbar, so when both are absent the error names
      // img_toolbar.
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

      return new BarMainBinding((LinearLayout) rootView, imgToolbar, textToolbar);
    }
    // getResourceName returns the full package:type/entry name for the id left by the break, so
    // the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
