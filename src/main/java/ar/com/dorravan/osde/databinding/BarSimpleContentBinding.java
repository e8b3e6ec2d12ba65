/*
 * Gives typed access to the bar_simple_content layout: a PSTextView, two ImageViews and a
 * RelativeLayout found beneath a LinearLayout root. inflate creates the view tree and passes its
 * root to bind. bind checks the four ids in declaration order and stops at the first one with no
 * matching descendant, reporting it through a NullPointerException. If all four are found, it
 * constructs the binding with every reference set.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

public final class BarSimpleContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSTextView barLogin;

  @NonNull
  public final ImageView icLeftArrow;

  @NonNull
  public final ImageView imgToolbar;

  @NonNull
  public final RelativeLayout loginBar;

  private BarSimpleContentBinding(@NonNull LinearLayout rootView, @NonNull PSTextView barLogin,
      @NonNull ImageView icLeftArrow, @NonNull ImageView imgToolbar,
      @NonNull RelativeLayout loginBar) {
    this.rootView = rootView;
    this.barLogin = barLogin;
    this.icLeftArrow = icLeftArrow;
    this.imgToolbar = imgToolbar;
    this.loginBar = loginBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind was given, so the root and the child fields always
    // belong to one view tree.
    return rootView;
  }

  @NonNull
  public static BarSimpleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarSimpleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bar_simple_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarSimpleContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Worked case: barLogin and ic_left_arrow are found but img_toolbar is not. The break then
    // leaves id equal to R.id.img_toolbar, and loginBar is never looked up.
    missingId: {
      id = R.id.barLogin;
      PSTextView barLogin = ViewBindings.findChildViewById(rootView, id);
      if (barLogin == null) {
        break missingId;
      }

      id = R.id.ic_left_arrow;
      ImageView icLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (icLeftArrow == null) {
        break missingId;
      }

      id = R.id.img_toolbar;
      ImageView imgToolbar = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbar == null) {
        break missingId;
      }

      id = R.id.loginBar;
      RelativeLayout loginBar = ViewBindings.findChildViewById(rootView, id);
      if (loginBar == null) {
        break missingId;
      }

      return new BarSimpleContentBinding((LinearLayout) rootView, barLogin, icLeftArrow, imgToolbar,
          loginBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
