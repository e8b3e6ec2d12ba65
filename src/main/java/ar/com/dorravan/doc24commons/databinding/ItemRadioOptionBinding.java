/*
 * Binds the item_radio_option layout, a LinearLayout root with a MaterialRadioButton and a
 * PSTextView. inflate creates the tree and passes the root to bind. bind finds both children,
 * stops and throws at the first one absent, or otherwise builds the binding through the private
 * constructor.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ItemRadioOptionBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, matching the cast that bind applies to the root
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton bttRadio;

  @NonNull
  public final PSTextView tvItem;

  private ItemRadioOptionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton bttRadio, @NonNull PSTextView tvItem) {
    this.rootView = rootView;
    this.bttRadio = bttRadio;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used for layout params. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_radio_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioOptionBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bttRadio;
      // bttRadio is looked up first, so if neither child exists, the message names bttRadio and
      // tvItem is never searched.
      MaterialRadioButton bttRadio = ViewBindings.findChildViewById(rootView, id);
      if (bttRadio == null) {
        break missingId;
      }

      id = R.id.tvItem;
      PSTextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      return new ItemRadioOptionBinding((LinearLayout) rootView, bttRadio, tvItem);
    }
    // Only reached through a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
