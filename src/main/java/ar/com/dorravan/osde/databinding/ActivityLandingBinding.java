/*
 * Binds the landing screen layout to typed fields covering its app bar, toolbar, several buttons,
 * two inner LinearLayouts and text views. Both inflate overloads finish in bind, which can also be
 * called on a root inflated elsewhere. bind finds each view directly under the root in a fixed
 * order and constructs the binding only if none is missing. Otherwise it throws a
 * NullPointerException naming the first absent id. This layout includes no sub-layouts, so every
 * field is a plain view.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLandingBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, which is the type bind casts the given view to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final PSButtonMain bttConfirm;

  @NonNull
  public final PSButtonMain callNow1Btt;

  @NonNull
  public final PSButtonMain callNow2Btt;

  @NonNull
  public final ImageView imgIcExclamation;

  @NonNull
  public final LinearLayout invalidLayout;

  @NonNull
  public final PSButtonMain lifeRiskBtt;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final PSButtonMain medicalAssistanceBtt;

  @NonNull
  public final PSButtonMain rlWhatsapp;

  @NonNull
  public final PSTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PSTextView tvAnotherManagement;

  @NonNull
  public final PSTextView tvRightsReserved;

  @NonNull
  public final PSTextView versionName;

  /**
   * Private so that the only way to get an instance is through bind, which guarantees every
   * argument is non-null.
   */
  private ActivityLandingBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull PSButtonMain bttConfirm,
      @NonNull PSButtonMain callNow1Btt, @NonNull PSButtonMain callNow2Btt,
      @NonNull ImageView imgIcExclamation, @NonNull LinearLayout invalidLayout,
      @NonNull PSButtonMain lifeRiskBtt, @NonNull LinearLayout mainLayout,
      @NonNull PSButtonMain medicalAssistanceBtt, @NonNull PSButtonMain rlWhatsapp,
      @NonNull PSTextView title, @NonNull Toolbar toolbar, @NonNull PSTextView tvAnotherManagement,
      @NonNull PSTextView tvRightsReserved, @NonNull PSTextView versionName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bttConfirm = bttConfirm;
    this.callNow1Btt = callNow1Btt;
    this.callNow2Btt = callNow2Btt;
    this.imgIcExclamation = imgIcExclamation;
    this.invalidLayout = invalidLayout;
    this.lifeRiskBtt = lifeRiskBtt;
    this.mainLayout = mainLayout;
    this.medicalAssistanceBtt = medicalAssistanceBtt;
    this.rlWhatsapp = rlWhatsapp;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAnotherManagement = tvAnotherManagement;
    this.tvRightsReserved = tvRightsReserved;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates without a parent and without attaching.
   */
  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches by itself. The explicit addView happens only when attachToParent
   * is true, and in that case parent must not be null.
   */
  @NonNull
  public static ActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. When the labeled block is left by break, it still names
    // the view that came back null.
    int id;
    missingId: {
      // Checked first, so a layout missing both app_bar_layout and toolbar reports only
      // app_bar_layout.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bttConfirm;
      PSButtonMain bttConfirm = ViewBindings.findChildViewById(rootView, id);
      if (bttConfirm == null) {
        break missingId;
      }

      id = R.id.callNow1Btt;
      PSButtonMain callNow1Btt = ViewBindings.findChildViewById(rootView, id);
      if (callNow1Btt == null) {
        break missingId;
      }

      id = R.id.callNow2Btt;
      PSButtonMain callNow2Btt = ViewBindings.findChildViewById(rootView, id);
      if (callNow2Btt == null) {
        break missingId;
      }

      id = R.id.img_ic_exclamation;
      ImageView imgIcExclamation = ViewBindings.findChildViewById(rootView, id);
      if (imgIcExclamation == null) {
        break missingId;
      }

      id = R.id.invalidLayout;
      LinearLayout invalidLayout = ViewBindings.findChildViewById(rootView, id);
      if (invalidLayout == null) {
        break missingId;
      }

      id = R.id.lifeRiskBtt;
      PSButtonMain lifeRiskBtt = ViewBindings.findChildViewById(rootView, id);
      if (lifeRiskBtt == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.medicalAssistanceBtt;
      PSButtonMain medicalAssistanceBtt = ViewBindings.findChildViewById(rootView, id);
      if (medicalAssistanceBtt == null) {
        break missingId;
      }

      id = R.id.rlWhatsapp;
      PSButtonMain rlWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (rlWhatsapp == null) {
        break missingId;
      }

      id = R.id.title;
      PSTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the view under R.id.toolbar to be an androidx Toolbar, since the result is
      // assigned to that type.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_another_management;
      PSTextView tvAnotherManagement = ViewBindings.findChildViewById(rootView, id);
      if (tvAnotherManagement == null) {
        break missingId;
      }

      id = R.id.tv_rights_reserved;
      PSTextView tvRightsReserved = ViewBindings.findChildViewById(rootView, id);
      if (tvRightsReserved == null) {
        break missingId;
      }

      id = R.id.versionName;
      PSTextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned views. A root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ActivityLandingBinding((LinearLayout) rootView, appBarLayout, bttConfirm,
          callNow1Btt, callNow2Btt, imgIcExclamation, invalidLayout, lifeRiskBtt, mainLayout,
          medicalAssistanceBtt, rlWhatsapp, title, toolbar, tvAnotherManagement, tvRightsReserved,
          versionName);
    }
    // getResourceName converts the failing id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
