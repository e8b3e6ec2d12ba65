/*
 * Frameless full-height dialog that shows an upload's description as a title and loads its file
 * URL with Picasso into a zoomable image view. The progress bar is hidden when loading ends, and a
 * toast appears on failure. newInstance stores the upload in a static field that onCreateView
 * reads, so the factory must run before the view is created. The latest call supplies the image to
 * any instance created afterwards.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.model.Upload;
import ar.com.dorravan.doc24commons.utils.Utils;

import com.polites.android.gestureimageview.GestureImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageFragment extends DialogFragment {
    /**
     * Shared by all instances and set only in newInstance.
     */
    private static Upload IMAGE;
    private ScaleGestureDetector scaleGestureDetector;
    private ProgressBar progressBar;
    public Callback loadedCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.fullHeightDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview_dialog, container, false);

        progressBar = view.findViewById(R.id.progressBar);

        // Both outcomes hide the progress bar, and only a failure shows a toast.
        loadedCallback = new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                Utils.Toast(getContext(), R.string.couldnt_download_image);
            }
        };

        PSTextView previewTitle = view.findViewById(R.id.previewTitle);
        previewTitle.setText(IMAGE.description);

        GestureImageView picPreview = view.findViewById(R.id.picPreview);

        View closeIcon = view.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String fileUrl = IMAGE.fileUrl;

        // With an invalid URL no image is requested and the callback never runs.
        if (Utils.isValid(fileUrl)) {
            Picasso.with(getContext())
                    .load(Uri.parse(fileUrl))
                    .into(picPreview, loadedCallback);

        }
        return view;
    }

    public static ImageFragment newInstance(Upload image) {
        // Overwrites the upload for any instance whose view is created after this call.
        IMAGE = image;
        return new ImageFragment();
    }
}
