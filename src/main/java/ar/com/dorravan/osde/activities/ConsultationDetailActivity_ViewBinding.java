/*
 * Binds the consultation detail screen's fields to views in its layout and attaches two click
 * handlers, then undoes both in unbind. The one-argument constructor passes the window's decor
 * view as the search root to the two-argument constructor. That constructor first lets the base
 * binding run, then looks up each required view by id, casts it to the field's type and stores it
 * on the target. The two views with handlers are also kept here so unbind can detach their
 * listeners. unbind may run only once; afterwards the target's bound fields are null.
 */
package ar.com.dorravan.osde.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;
import ar.com.dorravan.doc24commons.elements.PSConsultationDetailEntry;
import ar.com.dorravan.doc24commons.elements.PSConsultationDetailPdfEntry;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConsultationDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private ConsultationDetailActivity target;

  /**
   * The back-arrow view, kept only so unbind can remove its click listener.
   */
  private View view7f09011a;

  /**
   * The download button view, kept for the same reason.
   */
  private View view7f090102;

  public ConsultationDetailActivity_ViewBinding(ConsultationDetailActivity target) {
    // The lookups below search the decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ConsultationDetailActivity_ViewBinding(final ConsultationDetailActivity target,
      View source) {
    // The base class binds its own fields against the same source before this screen's fields are
    // assigned.
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the backArrow field and its click handler; the description string
    // appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.ic_left_arrow, "field 'backArrow' and method 'confirmCancel'");
    target.backArrow = Utils.castView(view, R.id.ic_left_arrow, "field 'backArrow'", ImageView.class);
    view7f09011a = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // call confirmCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmCancel();
      }
    });
    // Each findRequiredViewAsType both finds and casts, and throws if the id is absent or the view
    // has a different class.
    target.rigthArrow = Utils.findRequiredViewAsType(source, R.id.barLogin, "field 'rigthArrow'", TextView.class);
    target.patientPic = Utils.findRequiredViewAsType(source, R.id.patientPic, "field 'patientPic'", ImageView.class);
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patientName, "field 'patientName'", PSTextView.class);
    target.patientId = Utils.findRequiredViewAsType(source, R.id.patientId, "field 'patientId'", PSTextView.class);
    target.patientAge = Utils.findRequiredViewAsType(source, R.id.patientAge, "field 'patientAge'", PSTextView.class);
    target.professional = Utils.findRequiredViewAsType(source, R.id.profesional, "field 'professional'", PSConsultationDetailEntry.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", PSConsultationDetailEntry.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", PSConsultationDetailEntry.class);
    target.indications = Utils.findRequiredViewAsType(source, R.id.indications, "field 'indications'", PSConsultationDetailEntry.class);
    target.alertSigns = Utils.findRequiredViewAsType(source, R.id.alertSigns, "field 'alertSigns'", PSConsultationDetailEntry.class);
    target.diagnosis = Utils.findRequiredViewAsType(source, R.id.diagnosis, "field 'diagnosis'", PSConsultationDetailEntry.class);
    target.requiredPresence = Utils.findRequiredViewAsType(source, R.id.requiredPresence, "field 'requiredPresence'", PSConsultationDetailEntry.class);
    // practices, medication, filesView and uploadsView use the PDF entry type; the other entries
    // use the plain detail entry.
    target.practices = Utils.findRequiredViewAsType(source, R.id.practices, "field 'practices'", PSConsultationDetailPdfEntry.class);
    target.medication = Utils.findRequiredViewAsType(source, R.id.medications, "field 'medication'", PSConsultationDetailPdfEntry.class);
    target.specialistDerivation = Utils.findRequiredViewAsType(source, R.id.specialistDerivation, "field 'specialistDerivation'", PSConsultationDetailEntry.class);
    target.filesView = Utils.findRequiredViewAsType(source, R.id.files, "field 'filesView'", PSConsultationDetailPdfEntry.class);
    target.uploadsView = Utils.findRequiredViewAsType(source, R.id.uploads, "field 'uploadsView'", PSConsultationDetailPdfEntry.class);
    target.caseid = Utils.findRequiredViewAsType(source, R.id.caseid, "field 'caseid'", PSConsultationDetailEntry.class);
    // The download button has no field on the target; it is looked up only to attach the handler.
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'downloadConsultationPdf'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadConsultationPdf();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any work, so a second unbind call hits the
    // exception below.
    ConsultationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.rigthArrow = null;
    target.patientPic = null;
    target.patientName = null;
    target.patientId = null;
    target.patientAge = null;
    target.professional = null;
    target.times = null;
    target.reason = null;
    target.indications = null;
    target.alertSigns = null;
    target.diagnosis = null;
    target.requiredPresence = null;
    target.practices = null;
    target.medication = null;
    target.specialistDerivation = null;
    target.filesView = null;
    target.uploadsView = null;
    target.caseid = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;

    // The base class releases its fields last, after this class's own.
    super.unbind();
  }
}
