/*
 * Binds the content_person_info layout, whose root is a RelativeLayout, to four looked-up children
 * (three PSTextViews and an ImageView) plus the root again as patientInfo. inflate produces the
 * tree and delegates to bind. bind resolves patientAge, patientId, patientName and patientPic by
 * id in that order and throws a NullPointerException naming the first one missing; otherwise it
 * builds the binding.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

public final class ContentPersonInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PSTextView patientAge;

  @NonNull
  public final PSTextView patientId;

  /**
   * Holds the root view itself, not a child. bind assigns it from the cast rootView, so it is the
   * same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout patientInfo;

  @NonNull
  public final PSTextView patientName;

  @NonNull
  public final ImageView patientPic;

  private ContentPersonInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull PSTextView patientAge, @NonNull PSTextView patientId,
      @NonNull RelativeLayout patientInfo, @NonNull PSTextView patientName,
      @NonNull ImageView patientPic) {
    this.rootView = rootView;
    this.patientAge = patientAge;
    this.patientId = patientId;
    this.patientInfo = patientInfo;
    this.patientName = patientName;
    this.patientPic = patientPic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPersonInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.patientAge;
      PSTextView patientAge = ViewBindings.findChildViewById(rootView, id);
      if (patientAge == null) {
        break missingId;
      }

      id = R.id.patientId;
      PSTextView patientId = ViewBindings.findChildViewById(rootView, id);
      if (patientId == null) {
        break missingId;
      }

      // This step does no lookup and does not change id. The cast runs only after patientAge and
      // patientId were found, and a root that is not a RelativeLayout then fails with
      // ClassCastException instead of the missing-view error.
      RelativeLayout patientInfo = (RelativeLayout) rootView;

      id = R.id.patientName;
      PSTextView patientName = ViewBindings.findChildViewById(rootView, id);
      if (patientName == null) {
        break missingId;
      }

      id = R.id.patientPic;
      ImageView patientPic = ViewBindings.findChildViewById(rootView, id);
      if (patientPic == null) {
        break missingId;
      }

      return new ContentPersonInfoBinding((RelativeLayout) rootView, patientAge, patientId,
          patientInfo, patientName, patientPic);
    }
    // Worked case: if patientPic is absent and the other three are present, id still holds
    // R.id.patientPic here. Each step assigns id before its lookup, and no later step runs after
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
