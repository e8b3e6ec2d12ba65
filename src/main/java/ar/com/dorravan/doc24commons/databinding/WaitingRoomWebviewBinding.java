/*
 * Gives typed access to the waiting-room layout: a ViewPager2 with a container for dots, an action
 * RelativeLayout, a cancel text view, a floating add-file button and a divider. Callers either
 * inflate the layout or bind an existing root. bind resolves the six children by id and fails with
 * the name of the first one absent, so all public fields are non-null once a binding exists.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class WaitingRoomWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionRelativeLayout;

  @NonNull
  public final PSTextView bttCancelRoom;

  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final FloatingActionButton fabAddFile;

  /**
   * Typed as plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final ViewPager2 viewPager;

  private WaitingRoomWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionRelativeLayout, @NonNull PSTextView bttCancelRoom,
      @NonNull LinearLayout dotsContainer, @NonNull FloatingActionButton fabAddFile,
      @NonNull View viewDivider, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionRelativeLayout = actionRelativeLayout;
    this.bttCancelRoom = bttCancelRoom;
    this.dotsContainer = dotsContainer;
    this.fabAddFile = fabAddFile;
    this.viewDivider = viewDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingRoomWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingRoomWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only helps the inflater pick layout params. Attaching happens separately, so a
    // null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.waiting_room_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingRoomWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in a fixed order, action layout first and view pager last. id keeps the
    // value of the lookup that returned null, which the code after the block reports.
    missingId: {
      // This id is underscore-named while its field is camelCase actionRelativeLayout.
      id = R.id.action_relative_layout;
      RelativeLayout actionRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionRelativeLayout == null) {
        break missingId;
      }

      id = R.id.bttCancelRoom;
      PSTextView bttCancelRoom = ViewBindings.findChildViewById(rootView, id);
      if (bttCancelRoom == null) {
        break missingId;
      }

      id = R.id.dotsContainer;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      id = R.id.fabAddFile;
      FloatingActionButton fabAddFile = ViewBindings.findChildViewById(rootView, id);
      if (fabAddFile == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout.
      return new WaitingRoomWebviewBinding((ConstraintLayout) rootView, actionRelativeLayout,
          bttCancelRoom, dotsContainer, fabAddFile, viewDivider, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the full resource name; for example, a missing pager
    // gives a message ending in id/viewPager.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
