/*
 * Binds the fragment_open_consultation layout, rooted in a LinearLayout, to ten typed children:
 * PSTextViews, a Button, a PSButton and an ImageView. Both inflate overloads go through bind,
 * which resolves the ids in a fixed order. bind either returns the complete holder or throws a
 * NullPointerException naming the first missing id. Nothing is cached between calls, so each
 * inflate or bind call produces a new instance.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButton;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class FragmentOpenConsultationBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names copy the ids PSTextView3 and PSTextView4 unchanged, which is why they start
   * with an upper-case letter.
   */
  @NonNull
  public final PSTextView PSTextView3;

  @NonNull
  public final PSTextView PSTextView4;

  /**
   * Declared as the platform Button, unlike confirmCase, a PSButton. The cast in bind follows
   * these declared types, so a layout change of either view's class must be matched here.
   */
  @NonNull
  public final Button cancelCase;

  @NonNull
  public final PSButton confirmCase;

  @NonNull
  public final PSTextView consultationDate;

  @NonNull
  public final PSTextView consultationPatient;

  @NonNull
  public final PSTextView consultationReason;

  @NonNull
  public final PSTextView consultationSpeciaty;

  @NonNull
  public final ImageView imgDoctor;

  @NonNull
  public final PSTextView txtTitle;

  private FragmentOpenConsultationBinding(@NonNull LinearLayout rootView,
      @NonNull PSTextView PSTextView3, @NonNull PSTextView PSTextView4, @NonNull Button cancelCase,
      @NonNull PSButton confirmCase, @NonNull PSTextView consultationDate,
      @NonNull PSTextView consultationPatient, @NonNull PSTextView consultationReason,
      @NonNull PSTextView consultationSpeciaty, @NonNull ImageView imgDoctor,
      @NonNull PSTextView txtTitle) {
    this.rootView = rootView;
    this.PSTextView3 = PSTextView3;
    this.PSTextView4 = PSTextView4;
    this.cancelCase = cancelCase;
    this.confirmCase = confirmCase;
    this.consultationDate = consultationDate;
    this.consultationPatient = consultationPatient;
    this.consultationReason = consultationReason;
    this.consultationSpeciaty = consultationSpeciaty;
    this.imgDoctor = imgDoctor;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenConsultationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root stays detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenConsultationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Asking the inflater not to attach while still passing parent gives the root layout params
    // suited to that parent. Attaching is then done by addView only when requested, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_open_consultation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenConsultationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Breaking out of this block skips the return and lands on the exception code, with id set to
    // the lookup that failed. For example, if img_doctor is absent, the nine ids before it resolve
    // and the message names img_doctor.
    missingId: {
      id = R.id.PSTextView3;
      PSTextView PSTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (PSTextView3 == null) {
        break missingId;
      }

      id = R.id.PSTextView4;
      PSTextView PSTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (PSTextView4 == null) {
        break missingId;
      }

      id = R.id.cancel_case;
      Button cancelCase = ViewBindings.findChildViewById(rootView, id);
      if (cancelCase == null) {
        break missingId;
      }

      id = R.id.confirm_case;
      PSButton confirmCase = ViewBindings.findChildViewById(rootView, id);
      if (confirmCase == null) {
        break missingId;
      }

      id = R.id.consultation_date;
      PSTextView consultationDate = ViewBindings.findChildViewById(rootView, id);
      if (consultationDate == null) {
        break missingId;
      }

      id = R.id.consultation_patient;
      PSTextView consultationPatient = ViewBindings.findChildViewById(rootView, id);
      if (consultationPatient == null) {
        break missingId;
      }

      id = R.id.consultation_reason;
      PSTextView consultationReason = ViewBindings.findChildViewById(rootView, id);
      if (consultationReason == null) {
        break missingId;
      }

      id = R.id.consultation_speciaty;
      PSTextView consultationSpeciaty = ViewBindings.findChildViewById(rootView, id);
      if (consultationSpeciaty == null) {
        break missingId;
      }

      id = R.id.img_doctor;
      ImageView imgDoctor = ViewBindings.findChildViewById(rootView, id);
      if (imgDoctor == null) {
        break missingId;
      }

      id = R.id.txt_title;
      PSTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after every lookup has succeeded. A root of another
      // type fails here with ClassCastException rather than the missing-id message.
      return new FragmentOpenConsultationBinding((LinearLayout) rootView, PSTextView3, PSTextView4,
          cancelCase, confirmCase, consultationDate, consultationPatient, consultationReason,
          consultationSpeciaty, imgDoctor, txtTitle);
    }
    // getResourceName expands the numeric id into its package:type/entry form, so the message
    // shows the name used in the layout, such as id/txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
