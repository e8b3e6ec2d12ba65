/*
 * Collects typed references to each required view of the content_main layout, a LinearLayout root
 * holding text inputs, checkboxes, text views, a button and nested layouts. inflate builds the
 * tree and passes its root to bind. bind resolves eighteen children by id in a fixed sequence and
 * either constructs the binding or throws a NullPointerException naming the first id without a
 * matching descendant. One field, contentMainLayout, is the root itself rather than a looked-up
 * child, so it always equals getRoot().
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

public final class ContentMainBinding implements ViewBinding {
  /**
   * Root of the inflated layout. The same object is also exposed publicly as contentMainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PSButtonMain callBtt;

  /**
   * This view is not found by id. bind assigns the cast root here, so this field and getRoot()
   * refer to the same view.
   */
  @NonNull
  public final LinearLayout contentMainLayout;

  @NonNull
  public final PSTextInput etId;

  @NonNull
  public final PSTextInput etLastName;

  @NonNull
  public final PSTextInput etMinorRelationship;

  @NonNull
  public final PSTextInput etName;

  @NonNull
  public final PSTextView formSignUpTitleTv;

  @NonNull
  public final CheckBox guardianCheckbox;

  @NonNull
  public final PSTextView guardianTerms;

  @NonNull
  public final ConstraintLayout layoutMinorForm;

  @NonNull
  public final LinearLayout layoutSignUp;

  @NonNull
  public final LinearLayout llGuardianTerms;

  @NonNull
  public final PSTextView minorFormTitle;

  @NonNull
  public final PSTextView signupTerms;

  @NonNull
  public final CheckBox signupTermsCheckbox;

  @NonNull
  public final PSTextView tvHello;

  @NonNull
  public final PSTextView tvMultiAccept;

  @NonNull
  public final PSTextView tvRightsReserved;

  @NonNull
  public final PSTextView versionName;

  /**
   * Arguments are positional, and many share a type: eight PSTextView, four PSTextInput, four
   * LinearLayout and two CheckBox. Swapping two of the same type in the call from bind would still
   * compile but would wire the wrong views, so this order must match that call exactly.
   */
  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull PSButtonMain callBtt,
      @NonNull LinearLayout contentMainLayout, @NonNull PSTextInput etId,
      @NonNull PSTextInput etLastName, @NonNull PSTextInput etMinorRelationship,
      @NonNull PSTextInput etName, @NonNull PSTextView formSignUpTitleTv,
      @NonNull CheckBox guardianCheckbox, @NonNull PSTextView guardianTerms,
      @NonNull ConstraintLayout layoutMinorForm, @NonNull LinearLayout layoutSignUp,
      @NonNull LinearLayout llGuardianTerms, @NonNull PSTextView minorFormTitle,
      @NonNull PSTextView signupTerms, @NonNull CheckBox signupTermsCheckbox,
      @NonNull PSTextView tvHello, @NonNull PSTextView tvMultiAccept,
      @NonNull PSTextView tvRightsReserved, @NonNull PSTextView versionName) {
    this.rootView = rootView;
    this.callBtt = callBtt;
    this.contentMainLayout = contentMainLayout;
    this.etId = etId;
    this.etLastName = etLastName;
    this.etMinorRelationship = etMinorRelationship;
    this.etName = etName;
    this.formSignUpTitleTv = formSignUpTitleTv;
    this.guardianCheckbox = guardianCheckbox;
    this.guardianTerms = guardianTerms;
    this.layoutMinorForm = layoutMinorForm;
    this.layoutSignUp = layoutSignUp;
    this.llGuardianTerms = llGuardianTerms;
    this.minorFormTitle = minorFormTitle;
    this.signupTerms = signupTerms;
    this.signupTermsCheckbox = signupTermsCheckbox;
    this.tvHello = tvHello;
    this.tvMultiAccept = tvMultiAccept;
    this.tvRightsReserved = tvRightsReserved;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only to get layout params, and the inflater never
    // attaches it. Attaching, if requested, happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each successful path returns from inside this block. Reaching the code after it means a
    // break fired and id names the absent view.
    missingId: {
      id = R.id.callBtt;
      PSButtonMain callBtt = ViewBindings.findChildViewById(rootView, id);
      if (callBtt == null) {
        break missingId;
      }

      // The root is cast here, after the callBtt check. If callBtt is missing, the missing-view
      // error is thrown; otherwise a root that is not a LinearLayout fails with ClassCastException
      // before any further lookup. This step leaves id unchanged because nothing here can be
      // missing.
      LinearLayout contentMainLayout = (LinearLayout) rootView;

      id = R.id.etId;
      PSTextInput etId = ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.etLastName;
      PSTextInput etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etMinorRelationship;
      PSTextInput etMinorRelationship = ViewBindings.findChildViewById(rootView, id);
      if (etMinorRelationship == null) {
        break missingId;
      }

      id = R.id.etName;
      PSTextInput etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.formSignUpTitleTv;
      PSTextView formSignUpTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (formSignUpTitleTv == null) {
        break missingId;
      }

      id = R.id.guardianCheckbox;
      CheckBox guardianCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (guardianCheckbox == null) {
        break missingId;
      }

      id = R.id.guardianTerms;
      PSTextView guardianTerms = ViewBindings.findChildViewById(rootView, id);
      if (guardianTerms == null) {
        break missingId;
      }

      id = R.id.layoutMinorForm;
      // The result is typed by the receiving variable. A view with this id but of another class
      // would therefore fail with ClassCastException at this assignment, not with the missing-view
      // error.
      ConstraintLayout layoutMinorForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutMinorForm == null) {
        break missingId;
      }

      id = R.id.layoutSignUp;
      LinearLayout layoutSignUp = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignUp == null) {
        break missingId;
      }

      id = R.id.llGuardianTerms;
      LinearLayout llGuardianTerms = ViewBindings.findChildViewById(rootView, id);
      if (llGuardianTerms == null) {
        break missingId;
      }

      id = R.id.minorFormTitle;
      PSTextView minorFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (minorFormTitle == null) {
        break missingId;
      }

      id = R.id.signupTerms;
      PSTextView signupTerms = ViewBindings.findChildViewById(rootView, id);
      if (signupTerms == null) {
        break missingId;
      }

      id = R.id.signupTermsCheckbox;
      CheckBox signupTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (signupTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.tvHello;
      PSTextView tvHello = ViewBindings.findChildViewById(rootView, id);
      if (tvHello == null) {
        break missingId;
      }

      // The resource id is tv_multi_accept while the field is tvMultiAccept, so a missing-view
      // message for this field shows the underscored name.
      id = R.id.tv_multi_accept;
      PSTextView tvMultiAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiAccept == null) {
        break missingId;
      }

      id = R.id.tvRightsReserved;
      PSTextView tvRightsReserved = ViewBindings.findChildViewById(rootView, id);
      if (tvRightsReserved == null) {
        break missingId;
      }

      id = R.id.versionName;
      PSTextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      return new ContentMainBinding((LinearLayout) rootView, callBtt, contentMainLayout, etId,
          etLastName, etMinorRelationship, etName, formSignUpTitleTv, guardianCheckbox,
          guardianTerms, layoutMinorForm, layoutSignUp, llGuardianTerms, minorFormTitle, signupTerms,
          signupTermsCheckbox, tvHello, tvMultiAccept, tvRightsReserved, versionName);
    }
    // Example: if every lookup through guardianTerms succeeds but layoutMinorForm has no match, id
    // is R.id.layoutMinorForm here. The message then ends with that resource's package:type/entry
    // name, and the views after it in the sequence are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
