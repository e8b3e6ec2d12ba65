/*
 * Assigns WaitingTimeFragment's three text fields from the inflated view and connects the accept
 * button to closeWaitingTimeDialog. Unbind nulls the fields and detaches the click listener.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.view.View;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WaitingTimeFragment_ViewBinding implements Unbinder {
  private WaitingTimeFragment target;

  /**
   * The button is kept so that unbind can remove its click listener.
   */
  private View acceptWaitingTimeView;

  public WaitingTimeFragment_ViewBinding(final WaitingTimeFragment target, View source) {
    this.target = target;

    View view;
    target.tvWaitingTime = Utils.findRequiredViewAsType(source, R.id.tv_waiting_time, "field 'tvWaitingTime'", PSTextView.class);
    target.tvWaitingTimeInfo = Utils.findRequiredViewAsType(source, R.id.tv_waiting_time_info, "field 'tvWaitingTimeInfo'", PSTextView.class);
    target.tvEstimatedTime = Utils.findRequiredViewAsType(source, R.id.tv_estimate_time, "field 'tvEstimatedTime'", PSTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_accept_waiting_time, "method 'closeWaitingTimeDialog'");
    acceptWaitingTimeView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has
    // settled, so a quick double tap runs closeWaitingTimeDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeWaitingTimeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    WaitingTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWaitingTime = null;
    target.tvWaitingTimeInfo = null;
    target.tvEstimatedTime = null;

    // Removing the listener stops the button from holding a reference to the fragment after
    // unbind.
    acceptWaitingTimeView.setOnClickListener(null);
    acceptWaitingTimeView = null;
  }
}
