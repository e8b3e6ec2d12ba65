/*
 * Binds the fragment_waiting_room_info_banner layout, exposing its banner ImageView and two
 * PSTextView children as final fields under a ConstraintLayout root. inflate creates the view tree
 * and delegates to bind. bind resolves the three children in order and either builds the binding
 * through the private constructor or throws, naming the first missing id.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class FragmentWaitingRoomInfoBannerBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout. bind casts the view it is given to that type, so
   * any other root type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final PSTextView title;

  @NonNull
  public final PSTextView tvBanner;

  private FragmentWaitingRoomInfoBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBanner, @NonNull PSTextView title, @NonNull PSTextView tvBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.title = title;
    this.tvBanner = tvBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitingRoomInfoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitingRoomInfoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here and the root stays detached. When attachToParent is
    // true, the later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_waiting_room_info_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitingRoomInfoBannerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivBanner;
      // The break leaves id at the lookup that failed. For example, a missing title reports
      // R.id.title even when tvBanner is also absent, because tvBanner is never searched.
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.title;
      PSTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvBanner;
      PSTextView tvBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvBanner == null) {
        break missingId;
      }

      return new FragmentWaitingRoomInfoBannerBinding((ConstraintLayout) rootView, ivBanner, title,
          tvBanner);
    }
    // getResourceName converts the numeric id into its readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
