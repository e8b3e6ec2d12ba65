/*
 * ButterKnife binding for PseudoCameraView. The constructor finds each view by id in source,
 * assigns it to the matching target field, and attaches debounced click listeners that call the
 * target's handler methods. It keeps its own references to the four clickable views so unbind can
 * detach their listeners. unbind clears the target fields and the listeners in one pass, and a
 * second call throws.
 */
package ar.com.dorravan.doc24commons.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PseudoCameraView_ViewBinding implements Unbinder {
	private PseudoCameraView target;

	/**
	 * These references exist only so unbind can remove the listeners; nothing else reads them.
	 */
	private View viewChangeCamBtt;
	private View viewTakeBtt;
	private View viewRetakeBtt;
	private View viewConfirmBtt;

	public PseudoCameraView_ViewBinding(PseudoCameraView target, View source) {
		this.target = target;

		// The required lookups fail as soon as an id is missing from the inflated layout, rather
		// than leaving a field null.
		target.photoPreview = Utils.findRequiredViewAsType(source, R.id.photoPreview, "field 'photoPreview'", ImageView.class);
		// The description string names both the field and the click method, and it only appears in
		// the error message when the lookup fails.
		View changeCamView = Utils.findRequiredView(source, R.id.changeCamBtt, "field 'changeCamBtt' and method 'changeCamera'");
		target.changeCamBtt = Utils.castView(changeCamView, R.id.changeCamBtt, "field 'changeCamBtt'", ImageButton.class);
		viewChangeCamBtt = changeCamView;
		// DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
		// main-thread message, so a double tap runs changeCamera once.
		changeCamView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.changeCamera();
			}
		});
		View takeView = Utils.findRequiredView(source, R.id.takeBtt, "field 'takeBtt' and method 'takePic'");
		target.takeBtt = Utils.castView(takeView, R.id.takeBtt, "field 'takeBtt'", ImageButton.class);
		viewTakeBtt = takeView;
		takeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.takePic();
			}
		});
		View retakeView = Utils.findRequiredView(source, R.id.retakeBtt, "field 'retakeBtt' and method 'clear'");
		target.retakeBtt = Utils.castView(retakeView, R.id.retakeBtt, "field 'retakeBtt'", PSTextView.class);
		viewRetakeBtt = retakeView;
		// Retake is wired straight to clear, matching the @OnClick on that method.
		retakeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clear();
			}
		});
		View confirmView = Utils.findRequiredView(source, R.id.confirmBtt, "field 'confirmBtt' and method 'confirmPic'");
		target.confirmBtt = Utils.castView(confirmView, R.id.confirmBtt, "field 'confirmBtt'", PSTextView.class);
		viewConfirmBtt = confirmView;
		confirmView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.confirmPic();
			}
		});
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		// A local copy lets the field be nulled first while the old target is still used to clear
		// its views.
		PseudoCameraView target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Nulling the field before anything else makes any later unbind call hit the
		// IllegalStateException above.
		this.target = null;

		target.photoPreview = null;
		target.changeCamBtt = null;
		target.takeBtt = null;
		target.retakeBtt = null;
		target.confirmBtt = null;
		target.progressBar = null;

		// Removing each listener drops the anonymous classes that hold target, so the view no
		// longer keeps the bound object reachable.
		viewChangeCamBtt.setOnClickListener(null);
		viewChangeCamBtt = null;
		viewTakeBtt.setOnClickListener(null);
		viewTakeBtt = null;
		viewRetakeBtt.setOnClickListener(null);
		viewRetakeBtt = null;
		viewConfirmBtt.setOnClickListener(null);
		viewConfirmBtt = null;
	}
}
