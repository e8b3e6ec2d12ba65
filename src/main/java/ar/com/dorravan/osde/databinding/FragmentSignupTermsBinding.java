/*
 * Provides typed access to the fragment_signup_terms layout under a RelativeLayout root: a plain
 * View, an ImageView, two PSTextViews, a LinearLayout, a CheckBox and a WebView. Both inflate
 * overloads create the tree and end in bind. bind checks seven ids in a fixed order and throws a
 * NullPointerException naming the first id with no matching descendant. When all are present, it
 * builds the binding with every field set once, so callers never see a null reference.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

public final class FragmentSignupTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as View, so bind accepts any view class carrying this id and checks only that it is
   * present.
   */
  @NonNull
  public final View attachDividerTerms;

  @NonNull
  public final ImageView btnCancelTerm;

  @NonNull
  public final PSTextView declareTextView;

  @NonNull
  public final LinearLayout layoutTerms;

  @NonNull
  public final CheckBox signupTermsFragmentCheckbox;

  /**
   * This is a WebView bound under the id termsTextView. The field name does not reflect its type,
   * so TextView methods are not available on it.
   */
  @NonNull
  public final WebView termsTextView;

  @NonNull
  public final PSTextView textView1;

  private FragmentSignupTermsBinding(@NonNull RelativeLayout rootView,
      @NonNull View attachDividerTerms, @NonNull ImageView btnCancelTerm,
      @NonNull PSTextView declareTextView, @NonNull LinearLayout layoutTerms,
      @NonNull CheckBox signupTermsFragmentCheckbox, @NonNull WebView termsTextView,
      @NonNull PSTextView textView1) {
    this.rootView = rootView;
    this.attachDividerTerms = attachDividerTerms;
    this.btnCancelTerm = btnCancelTerm;
    this.declareTextView = declareTextView;
    this.layoutTerms = layoutTerms;
    this.signupTermsFragmentCheckbox = signupTermsFragmentCheckbox;
    this.termsTextView = termsTextView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignupTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // while still returning the inflated root, which bind needs. The root is attached only through
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_signup_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.attachDividerTerms;
      View attachDividerTerms = ViewBindings.findChildViewById(rootView, id);
      if (attachDividerTerms == null) {
        break missingId;
      }

      id = R.id.btn_cancelTerm;
      ImageView btnCancelTerm = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTerm == null) {
        break missingId;
      }

      id = R.id.declareTextView;
      PSTextView declareTextView = ViewBindings.findChildViewById(rootView, id);
      if (declareTextView == null) {
        break missingId;
      }

      id = R.id.layoutTerms;
      LinearLayout layoutTerms = ViewBindings.findChildViewById(rootView, id);
      if (layoutTerms == null) {
        break missingId;
      }

      // The resource id mixes case and underscores, and the field uses its camel-case form. A
      // missing-view message shows the resource name as written here, not the field name.
      id = R.id.signup_Terms_Fragment_Checkbox;
      CheckBox signupTermsFragmentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (signupTermsFragmentCheckbox == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      WebView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.textView1;
      PSTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new FragmentSignupTermsBinding((RelativeLayout) rootView, attachDividerTerms,
          btnCancelTerm, declareTextView, layoutTerms, signupTermsFragmentCheckbox, termsTextView,
          textView1);
    }
    // Example: if attachDividerTerms and btn_cancelTerm are found but declareTextView is not, id
    // is R.id.declareTextView here, and the four later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
