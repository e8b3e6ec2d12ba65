/*
 * Binds the signup form in content_main_signup: name, last name, email and id number fields, an
 * identification Spinner and a PSDatePicker birthday field. inflate builds the tree, and bind
 * resolves the six children by id, throwing on the first one not found. Only then does the private
 * constructor store them. The root LinearLayout is also exposed as signupFormMainLayout, so
 * getRoot and that field return the same object.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSDatePicker;
import ar.com.dorravan.doc24commons.elements.PSEditText;

public final class ContentMainSignupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns the root here without an id lookup.
   */
  @NonNull
  public final LinearLayout signupFormMainLayout;

  @NonNull
  public final PSDatePicker userSignupBirthday;

  @NonNull
  public final PSEditText userSignupEmail;

  @NonNull
  public final PSEditText userSignupIdNumber;

  @NonNull
  public final Spinner userSignupIdentification;

  @NonNull
  public final PSEditText userSignupLastName;

  @NonNull
  public final PSEditText userSignupName;

  /**
   * Private; called from bind only after all six lookups succeed.
   */
  private ContentMainSignupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout signupFormMainLayout, @NonNull PSDatePicker userSignupBirthday,
      @NonNull PSEditText userSignupEmail, @NonNull PSEditText userSignupIdNumber,
      @NonNull Spinner userSignupIdentification, @NonNull PSEditText userSignupLastName,
      @NonNull PSEditText userSignupName) {
    this.rootView = rootView;
    this.signupFormMainLayout = signupFormMainLayout;
    this.userSignupBirthday = userSignupBirthday;
    this.userSignupEmail = userSignupEmail;
    this.userSignupIdNumber = userSignupIdNumber;
    this.userSignupIdentification = userSignupIdentification;
    this.userSignupLastName = userSignupLastName;
    this.userSignupName = userSignupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static ContentMainSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent by hand only when attachToParent is true, so parent may be null
   * only when that flag is false.
   */
  @NonNull
  public static ContentMainSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_main_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a tree inflated elsewhere from this layout; lookups search rootView's
   * descendants.
   */
  @NonNull
  public static ContentMainSignupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every id assignment comes before its lookup, so a break carries the failing id. If
    // userSignupBirthday is found and userSignupEmail is not, id ends as R.id.userSignupEmail.
    missingId: {
      // The root serves as signupFormMainLayout. This cast throws ClassCastException if the root
      // is not a LinearLayout, before any id is checked.
      LinearLayout signupFormMainLayout = (LinearLayout) rootView;

      id = R.id.userSignupBirthday;
      PSDatePicker userSignupBirthday = ViewBindings.findChildViewById(rootView, id);
      if (userSignupBirthday == null) {
        break missingId;
      }

      id = R.id.userSignupEmail;
      PSEditText userSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (userSignupEmail == null) {
        break missingId;
      }

      id = R.id.userSignupIdNumber;
      PSEditText userSignupIdNumber = ViewBindings.findChildViewById(rootView, id);
      if (userSignupIdNumber == null) {
        break missingId;
      }

      id = R.id.userSignupIdentification;
      Spinner userSignupIdentification = ViewBindings.findChildViewById(rootView, id);
      if (userSignupIdentification == null) {
        break missingId;
      }

      id = R.id.userSignupLastName;
      PSEditText userSignupLastName = ViewBindings.findChildViewById(rootView, id);
      if (userSignupLastName == null) {
        break missingId;
      }

      id = R.id.userSignupName;
      PSEditText userSignupName = ViewBindings.findChildViewById(rootView, id);
      if (userSignupName == null) {
        break missingId;
      }

      // Reached only when all six children were found; rootView and signupFormMainLayout receive
      // the same object.
      return new ContentMainSignupBinding((LinearLayout) rootView, signupFormMainLayout,
          userSignupBirthday, userSignupEmail, userSignupIdNumber, userSignupIdentification,
          userSignupLastName, userSignupName);
    }
    // Converts the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
