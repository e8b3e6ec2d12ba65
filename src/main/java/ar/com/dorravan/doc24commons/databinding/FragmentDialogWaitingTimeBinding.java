/*
 * Binds the fragment_dialog_waiting_time layout, rooted in a ScrollView, to two dividers and six
 * text views. inflate creates the tree from that layout and calls bind. bind resolves each child
 * by id in the order the fields are declared and fails fast with a NullPointerException naming the
 * first absent id.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class FragmentDialogWaitingTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView. Code that adds this dialog's content to a container
   * should add this root, not one of the child references.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View attachDivider1;

  @NonNull
  public final View attachDivider2;

  @NonNull
  public final PSTextView btnAcceptWaitingTime;

  @NonNull
  public final PSTextView tvEstimateTime;

  @NonNull
  public final PSTextView tvVerifyVolume;

  @NonNull
  public final PSTextView tvWaitingTime;

  @NonNull
  public final PSTextView tvWaitingTimeInfo;

  @NonNull
  public final PSTextView tvWhenDoctorAvailable;

  private FragmentDialogWaitingTimeBinding(@NonNull ScrollView rootView,
      @NonNull View attachDivider1, @NonNull View attachDivider2,
      @NonNull PSTextView btnAcceptWaitingTime, @NonNull PSTextView tvEstimateTime,
      @NonNull PSTextView tvVerifyVolume, @NonNull PSTextView tvWaitingTime,
      @NonNull PSTextView tvWaitingTimeInfo, @NonNull PSTextView tvWhenDoctorAvailable) {
    this.rootView = rootView;
    this.attachDivider1 = attachDivider1;
    this.attachDivider2 = attachDivider2;
    this.btnAcceptWaitingTime = btnAcceptWaitingTime;
    this.tvEstimateTime = tvEstimateTime;
    this.tvVerifyVolume = tvVerifyVolume;
    this.tvWaitingTime = tvWaitingTime;
    this.tvWaitingTimeInfo = tvWaitingTimeInfo;
    this.tvWhenDoctorAvailable = tvWhenDoctorAvailable;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogWaitingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is left detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogWaitingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent to build layout params, never to attach. addView on the next
    // lines attaches when asked, and a null parent there throws.
    View root = inflater.inflate(R.layout.fragment_dialog_waiting_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogWaitingTimeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks straight to the exception below. Lookups after the first missing id
    // never run, so a layout missing several children reports only the earliest one.
    missingId: {
      // Ids here are snake_case, such as attach_divider1, while the fields are camelCase; the id,
      // not the field name, is what must exist in the layout.
      id = R.id.attach_divider1;
      View attachDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (attachDivider1 == null) {
        break missingId;
      }

      id = R.id.attach_divider2;
      View attachDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (attachDivider2 == null) {
        break missingId;
      }

      id = R.id.btn_accept_waiting_time;
      PSTextView btnAcceptWaitingTime = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptWaitingTime == null) {
        break missingId;
      }

      id = R.id.tv_estimate_time;
      PSTextView tvEstimateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimateTime == null) {
        break missingId;
      }

      id = R.id.tv_verify_volume;
      PSTextView tvVerifyVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyVolume == null) {
        break missingId;
      }

      id = R.id.tv_waiting_time;
      PSTextView tvWaitingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingTime == null) {
        break missingId;
      }

      id = R.id.tv_waiting_time_info;
      PSTextView tvWaitingTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingTimeInfo == null) {
        break missingId;
      }

      id = R.id.tv_when_doctor_available;
      PSTextView tvWhenDoctorAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvWhenDoctorAvailable == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The ScrollView cast still throws
      // ClassCastException if the root is of another type.
      return new FragmentDialogWaitingTimeBinding((ScrollView) rootView, attachDivider1,
          attachDivider2, btnAcceptWaitingTime, tvEstimateTime, tvVerifyVolume, tvWaitingTime,
          tvWaitingTimeInfo, tvWhenDoctorAvailable);
    }
    // id still holds the failing lookup; for example, a missing tv_verify_volume makes the message
    // end in id/tv_verify_volume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
