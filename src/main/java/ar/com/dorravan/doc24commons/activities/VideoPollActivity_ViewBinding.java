/*
 * Binds the poll screen's eight views to fields of VideoPollActivity and routes continue-button
 * clicks to sendFeedback. unbind reverses this: it clears the fields, detaches the single listener
 * and then runs the base unbind, and it may run only once.
 */
package ar.com.dorravan.doc24commons.activities;

import android.view.View;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSRate;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPollActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoPollActivity target;

  /**
   * The only clickable view is kept here so unbind can remove its listener after the field on the
   * activity is nulled.
   */
  private View viewContinueBtt;

  public VideoPollActivity_ViewBinding(VideoPollActivity target) {
    // Uses the decor view, so setContentView must already have run or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPollActivity_ViewBinding(final VideoPollActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", PSTextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", PSTextView.class);
    target.platformRate = Utils.findRequiredViewAsType(source, R.id.platformRate, "field 'platformRate'", PSRate.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", PSTextView.class);
    // The divider is bound as a plain View, so no cast is needed.
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
    target.tvCommentsTitle = Utils.findRequiredViewAsType(source, R.id.tvCommentsTitle, "field 'tvCommentsTitle'", PSTextView.class);
    target.etComments = Utils.findRequiredViewAsType(source, R.id.etComments, "field 'etComments'", PSTextInput.class);
    view = Utils.findRequiredView(source, R.id.continueBtt, "field 'continueBtt' and method 'sendFeedback'");
    target.continueBtt = Utils.castView(view, R.id.continueBtt, "field 'continueBtt'", PSButtonMain.class);
    viewContinueBtt = view;
    // Repeat taps in quick succession are dropped, so sendFeedback is not called twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedback(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPollActivity target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubtitle = null;
    target.platformRate = null;
    target.tvRate = null;
    target.viewDivider = null;
    target.tvCommentsTitle = null;
    target.etComments = null;
    target.continueBtt = null;

    // Detaching the listener drops its reference to the activity captured through the final
    // target.
    viewContinueBtt.setOnClickListener(null);
    viewContinueBtt = null;

    super.unbind();
  }
}
