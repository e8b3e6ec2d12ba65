/*
 * Binds the item_file layout: a LinearLayout root holding three PSTextView texts, a delete image
 * button, a ProgressBar inside its own LinearLayout, and three plain views used as indicators and
 * spacing. inflate creates the tree and delegates to bind. bind resolves nine children in a fixed
 * order and either passes all of them to the private constructor or throws, naming the first one
 * absent. Fields are public and final, so callers read the views directly and cannot replace them.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class ItemFileBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout. bind casts the root to that type, so a layout with a
   * different root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton deleteBtt;

  @NonNull
  public final PSTextView errorDesc;

  /**
   * Typed as a plain View, so any view class carrying this id satisfies bind. The same holds for
   * spacingBottom and successIndicatorView.
   */
  @NonNull
  public final View errorIndicatorView;

  @NonNull
  public final PSTextView nameFile;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarLayout;

  @NonNull
  public final PSTextView sizeFile;

  @NonNull
  public final View spacingBottom;

  @NonNull
  public final View successIndicatorView;

  private ItemFileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton deleteBtt, @NonNull PSTextView errorDesc,
      @NonNull View errorIndicatorView, @NonNull PSTextView nameFile,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressBarLayout,
      @NonNull PSTextView sizeFile, @NonNull View spacingBottom,
      @NonNull View successIndicatorView) {
    this.rootView = rootView;
    this.deleteBtt = deleteBtt;
    this.errorDesc = errorDesc;
    this.errorIndicatorView = errorIndicatorView;
    this.nameFile = nameFile;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.sizeFile = sizeFile;
    this.spacingBottom = spacingBottom;
    this.successIndicatorView = successIndicatorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. It is added to
    // parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks follow field order. With both error_desc and size_file missing, id is left at
      // R.id.error_desc and that is the name reported.
      id = R.id.delete_btt;
      AppCompatImageButton deleteBtt = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtt == null) {
        break missingId;
      }

      id = R.id.error_desc;
      PSTextView errorDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorDesc == null) {
        break missingId;
      }

      id = R.id.error_indicator_view;
      View errorIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicatorView == null) {
        break missingId;
      }

      id = R.id.name_file;
      PSTextView nameFile = ViewBindings.findChildViewById(rootView, id);
      if (nameFile == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      LinearLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.size_file;
      PSTextView sizeFile = ViewBindings.findChildViewById(rootView, id);
      if (sizeFile == null) {
        break missingId;
      }

      id = R.id.spacing_bottom;
      View spacingBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacingBottom == null) {
        break missingId;
      }

      id = R.id.success_indicator_view;
      View successIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (successIndicatorView == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, so no constructor argument is null.
      return new ItemFileBinding((LinearLayout) rootView, deleteBtt, errorDesc, errorIndicatorView,
          nameFile, progressBar, progressBarLayout, sizeFile, spacingBottom, successIndicatorView);
    }
    // id holds the lookup that broke out, and its resource name becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
