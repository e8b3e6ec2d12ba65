/*
 * Wraps the inflated adapter_patient_exams layout in an object that holds its LinearLayout root
 * and three required children: two PSTextViews and a PSBarIcon. Both inflate overloads end in
 * bind. bind resolves each child once by id and throws a NullPointerException naming the first id
 * it cannot find, so callers read the public final fields instead of searching the view tree.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

public final class AdapterPatientExamsBinding implements ViewBinding {
  /**
   * This is the view that bind received, cast to LinearLayout. If the layout root is any other
   * type, that cast throws ClassCastException before the constructor runs.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSTextView examDate;

  @NonNull
  public final PSTextView examTitle;

  @NonNull
  public final PSBarIcon iconSearch;

  private AdapterPatientExamsBinding(@NonNull LinearLayout rootView,
      @NonNull PSTextView examDate, @NonNull PSTextView examTitle, @NonNull PSBarIcon iconSearch) {
    this.rootView = rootView;
    this.examDate = examDate;
    this.examTitle = examTitle;
    this.iconSearch = iconSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPatientExamsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPatientExamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view to it. Attaching happens separately below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_patient_exams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPatientExamsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.examDate;
      PSTextView examDate = ViewBindings.findChildViewById(rootView, id);
      if (examDate == null) {
        break missingId;
      }

      id = R.id.examTitle;
      PSTextView examTitle = ViewBindings.findChildViewById(rootView, id);
      if (examTitle == null) {
        break missingId;
      }

      id = R.id.iconSearch;
      PSBarIcon iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      return new AdapterPatientExamsBinding((LinearLayout) rootView, examDate, examTitle,
          iconSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
