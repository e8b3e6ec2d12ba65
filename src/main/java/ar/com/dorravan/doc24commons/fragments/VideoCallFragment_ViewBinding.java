/*
 * Assigns VideoCallFragment's six bound view fields from the views with matching ids in the
 * inflated layout, and nulls them again on unbind. findRequiredViewAsType throws when an id is
 * missing or the view has a different type, so the layout must contain all six views with the
 * declared types.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ar.com.dorravan.doc24commons.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

public class VideoCallFragment_ViewBinding implements Unbinder {
  private VideoCallFragment target;

  public VideoCallFragment_ViewBinding(VideoCallFragment target, View source) {
    this.target = target;

    target.subscriberView = Utils.findRequiredViewAsType(source, R.id.subscriberView, "field 'subscriberView'", RelativeLayout.class);
    target.secondSubscriberView = Utils.findRequiredViewAsType(source, R.id.secondSubscriberView, "field 'secondSubscriberView'", RelativeLayout.class);
    target.publisherView = Utils.findRequiredViewAsType(source, R.id.publisherView, "field 'publisherView'", MaterialCardView.class);
    target.publisherOutput = Utils.findRequiredViewAsType(source, R.id.publisherOutput, "field 'publisherOutput'", ConstraintLayout.class);
    target.imNoVideo = Utils.findRequiredViewAsType(source, R.id.imNoVideo, "field 'imNoVideo'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    VideoCallFragment target = this.target;
    // Unbinding works only once: target is nulled at the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriberView = null;
    target.secondSubscriberView = null;
    target.publisherView = null;
    target.publisherOutput = null;
    target.imNoVideo = null;
    target.mainLayout = null;
  }
}
