/*
 * A capture overlay for a video call, inflated from content_pseudo_camera, with its widgets
 * injected through ButterKnife. Tapping take shows the spinner and asks the hosting
 * VideoCallActivity for a picture. setPreview swaps the capture buttons for the image with retake
 * and confirm buttons. Retake restores the capture layout through clear, and confirm also hands
 * the stored bitmap to the activity. Every click handler casts context to VideoCallActivity, so
 * the view must be built with that activity.
 */
package ar.com.dorravan.doc24commons.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.activities.VideoCallActivity;
import ar.com.dorravan.doc24commons.elements.PSBindableView;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.interfaces.Bindable;

import butterknife.BindView;
import butterknife.OnClick;

public class PseudoCameraView extends PSBindableView implements Bindable {

	@BindView(R.id.changeCamBtt)
	ImageButton changeCamBtt;
	@BindView(R.id.photoPreview)
	ImageView photoPreview;
	@BindView(R.id.takeBtt)
	ImageButton takeBtt;
	@BindView(R.id.retakeBtt)
	PSTextView retakeBtt;
	@BindView(R.id.confirmBtt)
	PSTextView confirmBtt;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	/**
	 * Holds the image from the last setPreview until confirmPic passes it on; it stays null if
	 * setPreview was never called.
	 */
	private Bitmap bitmap;

	public PseudoCameraView(Activity activity) {
		super(activity, R.layout.content_pseudo_camera);
	}

	@Override
	public void init() {
		super.init();
	}

	/**
	 * Hides change-camera and take so only retake or confirm can follow the preview.
	 */
	public void setPreview(Bitmap bmp) {
		this.bitmap = bmp;
		changeCamBtt.setVisibility(View.GONE);
		takeBtt.setVisibility(View.GONE);

		photoPreview.setImageBitmap(bmp);
		photoPreview.setVisibility(View.VISIBLE);
		confirmBtt.setVisibility(View.VISIBLE);
		retakeBtt.setVisibility(View.VISIBLE);
	}

	/**
	 * The true branch hides both capture buttons while the spinner shows, and the false branch
	 * reverses all three.
	 */
	public void displayLoading(boolean display) {
		if (display) {
			takeBtt.setVisibility(View.GONE);
			changeCamBtt.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			takeBtt.setVisibility(View.VISIBLE);
			changeCamBtt.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.changeCamBtt)
	public void changeCamera() {
		((VideoCallActivity) context).changeCamera();
	}

	@OnClick(R.id.takeBtt)
	public void takePic() {
		// The capture buttons are hidden before the request goes out, so a second capture can't be
		// started while one is pending.
		displayLoading(true);
		((VideoCallActivity) context).takeCameraPicture();
	}

	@Override
	@OnClick(R.id.retakeBtt)
	public void clear() {
		changeCamBtt.setVisibility(View.VISIBLE);
		takeBtt.setVisibility(View.VISIBLE);

		photoPreview.setVisibility(View.GONE);
		retakeBtt.setVisibility(View.GONE);
		confirmBtt.setVisibility(View.GONE);
	}

	@OnClick(R.id.confirmBtt)
	public void confirmPic() {
		// The layout is reset before the bitmap is handed over, so the overlay is ready for
		// another shot.
		clear();
		((VideoCallActivity) context).screenshotSuccess(bitmap);
	}
}
