/*
 * Exposes the file_list_view layout: a LinearLayout root containing a RecyclerView, a PSTextView,
 * a LottieAnimationView and a plain View. inflate builds the tree, and bind resolves the four
 * children by id so callers get them typed without casts. This class sets no adapter and changes
 * no visibility; it only holds the found views.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.airbnb.lottie.LottieAnimationView;

public final class FileListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Handed over as found; bind attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final PSTextView loadText;

  @NonNull
  public final LottieAnimationView loading;

  /**
   * Plain View type, so the lookup only needs a view with this id to exist.
   */
  @NonNull
  public final View viewDivider;

  private FileListViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filesRecyclerView, @NonNull PSTextView loadText,
      @NonNull LottieAnimationView loading, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.filesRecyclerView = filesRecyclerView;
    this.loadText = loadText;
    this.loading = loading;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the LinearLayout that bind casts. A given
    // parent only lends layout parameters until addView.
    View root = inflater.inflate(R.layout.file_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Resource ids here are snake_case, such as files_recycler_view, while the fields are
    // camelCase. The exception message shows the resource name, not the field name.
    missingId: {
      id = R.id.files_recycler_view;
      RecyclerView filesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.load_text;
      PSTextView loadText = ViewBindings.findChildViewById(rootView, id);
      if (loadText == null) {
        break missingId;
      }

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new FileListViewBinding((LinearLayout) rootView, filesRecyclerView, loadText, loading,
          viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
