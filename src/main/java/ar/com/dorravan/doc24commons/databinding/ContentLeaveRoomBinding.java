/*
 * Exposes the two PSButtonMain views of content_leave_room, bttNegative and bttPositive, through a
 * binding whose root is a LinearLayout. Callers get one from inflate or bind. bind resolves both
 * buttons by id and throws a NullPointerException with the resource name of the first missing one,
 * so a returned binding never holds null.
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
import ar.com.dorravan.doc24commons.elements.PSButtonMain;

public final class ContentLeaveRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButtonMain bttNegative;

  @NonNull
  public final PSButtonMain bttPositive;

  /**
   * Private; bind is the only way in.
   */
  private ContentLeaveRoomBinding(@NonNull LinearLayout rootView,
      @NonNull PSButtonMain bttNegative, @NonNull PSButtonMain bttPositive) {
    this.rootView = rootView;
    this.bttNegative = bttNegative;
    this.bttPositive = bttPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): a detached root with no layout params from a parent.
   */
  @NonNull
  public static ContentLeaveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done here with addView, not by the inflater, so a null parent with attachToParent
   * true fails at that call.
   */
  @NonNull
  public static ContentLeaveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_leave_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLeaveRoomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // bttNegative is checked before bttPositive, which decides which id is reported when both are
    // absent.
    missingId: {
      id = R.id.bttNegative;
      PSButtonMain bttNegative = ViewBindings.findChildViewById(rootView, id);
      if (bttNegative == null) {
        break missingId;
      }

      id = R.id.bttPositive;
      PSButtonMain bttPositive = ViewBindings.findChildViewById(rootView, id);
      if (bttPositive == null) {
        break missingId;
      }

      return new ContentLeaveRoomBinding((LinearLayout) rootView, bttNegative, bttPositive);
    }
    // getResourceName gives the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
