/*
 * Binds the fragment_videocall layout to typed, final fields, so callers reach its image view,
 * layouts, card view and two RelativeLayout containers without repeated view searches. Both
 * inflate overloads create the view tree and hand its root to bind. bind looks up each required
 * child in turn and throws as soon as one is absent; otherwise it passes every view to the private
 * constructor. bind is the only path to construction, so every field is assigned once and is
 * non-null for the life of the binding.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;

import com.google.android.material.card.MaterialCardView;

public final class FragmentVideocallBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View return type of ViewBinding to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imNoVideo;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout publisherOutput;

  @NonNull
  public final MaterialCardView publisherView;

  @NonNull
  public final RelativeLayout secondSubscriberView;

  @NonNull
  public final RelativeLayout subscriberView;

  private FragmentVideocallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imNoVideo,
      @NonNull ConstraintLayout mainLayout, @NonNull ConstraintLayout publisherOutput,
      @NonNull MaterialCardView publisherView, @NonNull RelativeLayout secondSubscriberView,
      @NonNull RelativeLayout subscriberView) {
    this.rootView = rootView;
    this.imNoVideo = imNoVideo;
    this.mainLayout = mainLayout;
    this.publisherOutput = publisherOutput;
    this.publisherView = publisherView;
    this.secondSubscriberView = secondSubscriberView;
    this.subscriberView = subscriberView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideocallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideocallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // root detached. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_videocall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideocallBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imNoVideo;
      // Lookups run in field order, so if both imNoVideo and subscriberView are absent, id is left
      // at R.id.imNoVideo and that name is reported.
      ImageView imNoVideo = ViewBindings.findChildViewById(rootView, id);
      if (imNoVideo == null) {
        break missingId;
      }

      // This is a cast, not a lookup: the root must itself be a ConstraintLayout, or a
      // ClassCastException is thrown here.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.publisherOutput;
      ConstraintLayout publisherOutput = ViewBindings.findChildViewById(rootView, id);
      if (publisherOutput == null) {
        break missingId;
      }

      id = R.id.publisherView;
      MaterialCardView publisherView = ViewBindings.findChildViewById(rootView, id);
      if (publisherView == null) {
        break missingId;
      }

      id = R.id.secondSubscriberView;
      RelativeLayout secondSubscriberView = ViewBindings.findChildViewById(rootView, id);
      if (secondSubscriberView == null) {
        break missingId;
      }

      id = R.id.subscriberView;
      RelativeLayout subscriberView = ViewBindings.findChildViewById(rootView, id);
      if (subscriberView == null) {
        break missingId;
      }

      return new FragmentVideocallBinding((ConstraintLayout) rootView, imNoVideo, mainLayout,
          publisherOutput, publisherView, secondSubscriberView, subscriberView);
    }
    // Reached only by a break. id still holds the resource that failed, and getResourceName turns
    // it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
