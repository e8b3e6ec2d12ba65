/*
 * Binds the consultation detail screen layout to typed fields, so callers reach each view without
 * their own lookups. Callers either inflate the layout through one of the inflate overloads, which
 * both end in bind, or pass an already inflated root straight to bind. bind looks up every
 * required view in a fixed order and builds the instance only when all of them are found. The
 * first missing view aborts with a NullPointerException that names its resource. The two included
 * sub-layouts are wrapped in their own binding classes, so their children are reached through
 * personInfo and toolbarInclude.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSConsultationDetailEntry;
import ar.com.dorravan.doc24commons.elements.PSConsultationDetailPdfEntry;
import ar.com.dorravan.osde.R;

public final class ActivityConsultationDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PSConsultationDetailEntry alertSigns;

  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final PSConsultationDetailEntry caseid;

  @NonNull
  public final PSConsultationDetailEntry diagnosis;

  @NonNull
  public final PSConsultationDetailPdfEntry files;

  @NonNull
  public final PSConsultationDetailEntry indications;

  @NonNull
  public final PSConsultationDetailPdfEntry medications;

  /**
   * Holds the binding built by ContentPersonInfoBinding.bind from the view found under
   * R.id.personInfo, not that view itself.
   */
  @NonNull
  public final ContentPersonInfoBinding personInfo;

  @NonNull
  public final PSConsultationDetailPdfEntry practices;

  @NonNull
  public final PSConsultationDetailEntry profesional;

  @NonNull
  public final PSConsultationDetailEntry reason;

  @NonNull
  public final PSConsultationDetailEntry requiredPresence;

  @NonNull
  public final PSConsultationDetailEntry specialistDerivation;

  @NonNull
  public final PSConsultationDetailEntry times;

  /**
   * Holds the wrapping binding for the included toolbar layout, built the same way as personInfo.
   */
  @NonNull
  public final BarSimpleBinding toolbarInclude;

  @NonNull
  public final PSConsultationDetailPdfEntry uploads;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private ActivityConsultationDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull PSConsultationDetailEntry alertSigns, @NonNull LinearLayout btnDownload,
      @NonNull PSConsultationDetailEntry caseid, @NonNull PSConsultationDetailEntry diagnosis,
      @NonNull PSConsultationDetailPdfEntry files, @NonNull PSConsultationDetailEntry indications,
      @NonNull PSConsultationDetailPdfEntry medications,
      @NonNull ContentPersonInfoBinding personInfo,
      @NonNull PSConsultationDetailPdfEntry practices,
      @NonNull PSConsultationDetailEntry profesional, @NonNull PSConsultationDetailEntry reason,
      @NonNull PSConsultationDetailEntry requiredPresence,
      @NonNull PSConsultationDetailEntry specialistDerivation,
      @NonNull PSConsultationDetailEntry times, @NonNull BarSimpleBinding toolbarInclude,
      @NonNull PSConsultationDetailPdfEntry uploads) {
    this.rootView = rootView;
    this.alertSigns = alertSigns;
    this.btnDownload = btnDownload;
    this.caseid = caseid;
    this.diagnosis = diagnosis;
    this.files = files;
    this.indications = indications;
    this.medications = medications;
    this.personInfo = personInfo;
    this.practices = practices;
    this.profesional = profesional;
    this.reason = reason;
    this.requiredPresence = requiredPresence;
    this.specialistDerivation = specialistDerivation;
    this.times = times;
    this.toolbarInclude = toolbarInclude;
    this.uploads = uploads;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityConsultationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then, when attachToParent is set, adds the root with
   * addView. A true attachToParent therefore needs a non-null parent. Passing a parent without
   * attaching still lets the inflater build the root's layout params from it.
   */
  @NonNull
  public static ActivityConsultationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_consultation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsultationDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this block it holds the id that was
    // not found, and the error message below reads it.
    missingId: {
      id = R.id.alertSigns;
      // Lookups run in this order and stop at the first null, so only the earliest missing view is
      // reported. Example: if alertSigns through diagnosis exist but files does not, id equals
      // R.id.files when the block breaks.
      PSConsultationDetailEntry alertSigns = ViewBindings.findChildViewById(rootView, id);
      if (alertSigns == null) {
        break missingId;
      }

      id = R.id.btn_download;
      LinearLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.caseid;
      PSConsultationDetailEntry caseid = ViewBindings.findChildViewById(rootView, id);
      if (caseid == null) {
        break missingId;
      }

      id = R.id.diagnosis;
      PSConsultationDetailEntry diagnosis = ViewBindings.findChildViewById(rootView, id);
      if (diagnosis == null) {
        break missingId;
      }

      id = R.id.files;
      PSConsultationDetailPdfEntry files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      id = R.id.indications;
      PSConsultationDetailEntry indications = ViewBindings.findChildViewById(rootView, id);
      if (indications == null) {
        break missingId;
      }

      id = R.id.medications;
      PSConsultationDetailPdfEntry medications = ViewBindings.findChildViewById(rootView, id);
      if (medications == null) {
        break missingId;
      }

      id = R.id.personInfo;
      View personInfo = ViewBindings.findChildViewById(rootView, id);
      if (personInfo == null) {
        break missingId;
      }
      // The included layout is found as a plain View and then wrapped.
      // ContentPersonInfoBinding.bind can throw for its own missing children before any later id
      // here is checked.
      ContentPersonInfoBinding binding_personInfo = ContentPersonInfoBinding.bind(personInfo);

      id = R.id.practices;
      PSConsultationDetailPdfEntry practices = ViewBindings.findChildViewById(rootView, id);
      if (practices == null) {
        break missingId;
      }

      id = R.id.profesional;
      PSConsultationDetailEntry profesional = ViewBindings.findChildViewById(rootView, id);
      if (profesional == null) {
        break missingId;
      }

      id = R.id.reason;
      PSConsultationDetailEntry reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.requiredPresence;
      PSConsultationDetailEntry requiredPresence = ViewBindings.findChildViewById(rootView, id);
      if (requiredPresence == null) {
        break missingId;
      }

      id = R.id.specialistDerivation;
      PSConsultationDetailEntry specialistDerivation = ViewBindings.findChildViewById(rootView, id);
      if (specialistDerivation == null) {
        break missingId;
      }

      id = R.id.times;
      PSConsultationDetailEntry times = ViewBindings.findChildViewById(rootView, id);
      if (times == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Uses the same two-step handling for the included toolbar layout.
      BarSimpleBinding binding_toolbarInclude = BarSimpleBinding.bind(toolbarInclude);

      id = R.id.uploads;
      PSConsultationDetailPdfEntry uploads = ViewBindings.findChildViewById(rootView, id);
      if (uploads == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root to be a
      // RelativeLayout, otherwise it throws ClassCastException.
      return new ActivityConsultationDetailBinding((RelativeLayout) rootView, alertSigns,
          btnDownload, caseid, diagnosis, files, indications, medications, binding_personInfo,
          practices, profesional, reason, requiredPresence, specialistDerivation, times,
          binding_toolbarInclude, uploads);
    }
    // Turns the failing numeric id into its full resource name, in package:type/entry form, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
