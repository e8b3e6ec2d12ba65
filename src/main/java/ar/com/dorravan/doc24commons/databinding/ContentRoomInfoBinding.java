/*
 * Binds the content_room_info layout to typed fields. inflate builds the view tree and hands it to
 * bind. bind looks up each required child by id and either returns the binding or throws if one is
 * absent. The root must be a LinearLayout, and roomInfo is that same root, so getRoot() and
 * roomInfo refer to one view. Fields are final and set once in the private constructor.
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
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class ContentRoomInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same object as roomInfo.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButtonMain bttEnterRoom;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final PSTextView professionalName;

  @NonNull
  public final LinearLayout roomInfo;

  @NonNull
  public final PSTextView tvProfessional;

  @NonNull
  public final PSTextView tvTitle;

  /**
   * Private so every instance comes through bind, which has already checked that each argument was
   * found.
   */
  private ContentRoomInfoBinding(@NonNull LinearLayout rootView,
      @NonNull PSButtonMain bttEnterRoom, @NonNull LinearLayout llTitle,
      @NonNull PSTextView professionalName, @NonNull LinearLayout roomInfo,
      @NonNull PSTextView tvProfessional, @NonNull PSTextView tvTitle) {
    this.rootView = rootView;
    this.bttEnterRoom = bttEnterRoom;
    this.llTitle = llTitle;
    this.professionalName = professionalName;
    this.roomInfo = roomInfo;
    this.tvProfessional = tvProfessional;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is always inflated with attachToRoot false, so parent only supplies layout
   * parameters. Attaching is then done by addView, which throws if attachToParent is true while
   * parent is null.
   */
  @NonNull
  public static ContentRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_room_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRoomInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bttEnterRoom;
      PSButtonMain bttEnterRoom = ViewBindings.findChildViewById(rootView, id);
      if (bttEnterRoom == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.professionalName;
      PSTextView professionalName = ViewBindings.findChildViewById(rootView, id);
      if (professionalName == null) {
        break missingId;
      }

      // Taken from the root instead of being searched for, so no id check guards it. A root that
      // is not a LinearLayout fails here with ClassCastException.
      LinearLayout roomInfo = (LinearLayout) rootView;

      id = R.id.tvProfessional;
      PSTextView tvProfessional = ViewBindings.findChildViewById(rootView, id);
      if (tvProfessional == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PSTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ContentRoomInfoBinding((LinearLayout) rootView, bttEnterRoom, llTitle,
          professionalName, roomInfo, tvProfessional, tvTitle);
    }
    // Reached only through a break, so id holds the first missing view in lookup order. For
    // example, with llTitle and tvTitle both absent the message names llTitle, as a resource name
    // of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
