/*
 * Assigns WaitingRoomInfoBannerFragment's image and text fields from the inflated view, throwing
 * if either id is missing or has a different type. It nulls both fields on unbind.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.view.View;
import android.widget.ImageView;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WaitingRoomInfoBannerFragment_ViewBinding implements Unbinder {
  private WaitingRoomInfoBannerFragment target;

  public WaitingRoomInfoBannerFragment_ViewBinding(WaitingRoomInfoBannerFragment target,
      View source) {
    this.target = target;

    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
    target.tvBanner = Utils.findRequiredViewAsType(source, R.id.tvBanner, "field 'tvBanner'", PSTextView.class);
  }

  @Override
  public void unbind() {
    WaitingRoomInfoBannerFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.tvBanner = null;
  }
}
