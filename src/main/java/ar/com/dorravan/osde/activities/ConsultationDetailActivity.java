/*
 * Shows the detail of one past consultation for the signed-in user and lets them fetch its PDFs
 * and attachments. onPostCreate fills the patient header, titles each section and asks the
 * controller for the detail of the consultation held in the static CONSULT. The callback then
 * fills or hides each section and adds rows with download buttons for groups of practices,
 * prescriptions, shared files and uploads. The download paths build a URL and file name and go
 * through downloadFile, which either opens a file already on disk or enqueues it with
 * DownloadManager. The preloader dialog, the target path and the download id are shared between
 * downloadFile and the completion receiver, which opens the finished file and unregisters itself.
 */
package ar.com.dorravan.osde.activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.AuthActivity;
import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSConsultationDetailEntry;
import ar.com.dorravan.doc24commons.elements.PSConsultationDetailPdfEntry;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.fragments.ImageFragment;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.ConsultationDetail;
import ar.com.dorravan.doc24commons.model.PatientConsultations;
import ar.com.dorravan.doc24commons.model.Upload;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.StorageUtils;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.osde.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The user field used in the detail request and in every download URL, and kickout, are not
 * declared here, so they come from AuthActivity.
 */
public class ConsultationDetailActivity extends AuthActivity {
    /**
     * Consultation being shown; it must be assigned before this screen starts, because
     * onPostCreate reads its consultationId without a null check. Its atentionId and date feed
     * every download URL and file name built below.
     */
    public static PatientConsultations CONSULT;
    /**
     * Request code passed when asking for storage permission.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private String currentFile = "";
    /**
     * Id returned by the latest DownloadManager enqueue; the receiver ignores completions with any
     * other id.
     */
    private long downloadId;
    private DownloadManager dm;
    /**
     * Local target of the latest download; on SDKs that are not higher than Android 9, onComplete
     * opens the file at this path.
     */
    private String path;
    /**
     * A single progress dialog, replaced on each new request or download; every replacement first
     * dismisses the old one so only one stays on screen.
     */
    private Dialog preloader;
    /**
     * Tracks whether onComplete is registered, so onStop unregisters it only while a download is
     * pending.
     */
    private boolean receiverRegistered = false;
    /**
     * Header action hidden in onPostCreate; this screen shows only the back arrow.
     */
    @BindView(R.id.barLogin)
    TextView rigthArrow;
    @BindView(R.id.ic_left_arrow)
    ImageView backArrow;

    @BindView(R.id.patientName)
    PSTextView patientName;
    @BindView(R.id.patientId)
    PSTextView patientId;
    @BindView(R.id.patientAge)
    PSTextView patientAge;
    @BindView(R.id.patientPic)
    ImageView patientPic;

    /**
     * Text rows that get a title in onPostCreate and are later either filled with a value in a
     * fixed color or hidden, depending on the returned detail.
     */
    @BindView(R.id.profesional)
    PSConsultationDetailEntry professional;
    @BindView(R.id.times)
    PSConsultationDetailEntry times;
    @BindView(R.id.reason)
    PSConsultationDetailEntry reason;
    @BindView(R.id.indications)
    PSConsultationDetailEntry indications;
    @BindView(R.id.alertSigns)
    PSConsultationDetailEntry alertSigns;
    @BindView(R.id.diagnosis)
    PSConsultationDetailEntry diagnosis;
    @BindView(R.id.requiredPresence)
    PSConsultationDetailEntry requiredPresence;
    /**
     * PDF sections hold no single value; detailConsultationSuccess adds one inflated child row per
     * group, each with its own download button.
     */
    @BindView(R.id.practices)
    PSConsultationDetailPdfEntry practices;
    @BindView(R.id.medications)
    PSConsultationDetailPdfEntry medication;
    @BindView(R.id.caseid)
    PSConsultationDetailEntry caseid;
    @BindView(R.id.specialistDerivation)
    PSConsultationDetailEntry specialistDerivation;
    @BindView(R.id.uploads)
    PSConsultationDetailPdfEntry uploadsView;
    @BindView(R.id.files)
    PSConsultationDetailPdfEntry filesView;

    private DetailConsultationCallback detailConsultationCallback;
    private User patient;

    /**
     * Opens the finished download once, then unregisters itself and clears receiverRegistered so
     * onStop does not try to unregister it again.
     */
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the latest download is waited for; an earlier one's completion is passed over.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            // Newer SDKs open the file through the DownloadManager id; older ones open it from the
            // path that downloadFile built.
            if (StorageUtils.hasSdkHigherThanAndroid9())
                StorageUtils.openDownloadedAttachment(context, downloadId);
            else
                Utils.openPdfFile(context, path);
            unregisterReceiver(onComplete);
            receiverRegistered = false;
            // The preloader may already have been dismissed or replaced, so it is checked before
            // dismissing.
            if (preloader != null && preloader.isShowing()) {
                preloader.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consultation_detail);

        // Built once here and reused for the detail request made in onPostCreate.
        detailConsultationCallback = new DetailConsultationCallback();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without a signed-in user nothing can be requested, so the screen closes before any view
        // is touched.
        patient = CommonApp.controller().getCurrentUser();

        if (patient == null) {
            finish();
            return;
        }

        if (rigthArrow != null)
            rigthArrow.setVisibility(View.GONE);
        if (backArrow != null)
            backArrow.setVisibility(View.VISIBLE);

        // Each header field is shown only when all its parts are valid; otherwise its view is
        // hidden instead of showing a partial text. Age must be above zero to be shown.
        if (Utils.isValid(patient.nombre) && Utils.isValid(patient.apellido))
            patientName.setText(String.format(getResources().getString(R.string.name_lastname), patient.nombre, patient.apellido));
        else patientName.setVisibility(View.GONE);

        if (Utils.isValid(patient.tipo_identificacion) && Utils.isValid(patient.valor_identificacion))
            patientId.setText(String.format(getResources().getString(R.string.dummy_document), patient.tipo_identificacion, patient.valor_identificacion));
        else patientId.setVisibility(View.GONE);

        if (patient.edad > 0)
            patientAge.setText(String.format(getResources().getString(R.string.pacient_age_years), String.valueOf(patient.edad)));
        else patientAge.setVisibility(View.GONE);

        // With no valid picture URL the image view keeps whatever the layout gives it.
        if (Utils.isValid(patient.picUrl))
            Picasso.with(this).load(patient.picUrl).into(patientPic);


        // Titles are set before the request, so if the result is null the sections still show
        // their titles with no values.
        professional.setTitle(R.string.professional);
        times.setTitle(R.string.date_duration);
        reason.setTitle(R.string.cause);
        indications.setTitle(R.string.indications);
        alertSigns.setTitle(R.string.alert_signs);
        diagnosis.setTitle(R.string.diagnosis);
        requiredPresence.setTitle(R.string.presence_required);
        practices.setTitle(R.string.practices);
        medication.setTitle(R.string.medication);
        specialistDerivation.setTitle(R.string.specialist_derivation);
        filesView.setTitle(R.string.files_shared_by_professional);
        uploadsView.setTitle(R.string.attachs);

        // Dismisses any earlier dialog before showing the loading one, so two preloaders are never
        // stacked.
        if (preloader != null)
            preloader.dismiss();
        preloader = Utils.Preloader(this, R.string.getting_studies);
        // The answer arrives in DetailConsultationCallback, which routes to
        // detailConsultationSuccess or detailConsultationError.
        CommonApp.controller().getConsultationDetail(user, CONSULT.consultationId, detailConsultationCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on each resume, not just on creation, so each return to this screen is counted.
        CommonApp.sendScreenToAnalytics(getApplication(), "Consultation History Detail");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A download still in progress when the screen stops will no longer open automatically,
        // since its completion receiver is removed here. IllegalArgumentException is caught in
        // case the receiver is already gone.
        if (receiverRegistered) {
            try {
                unregisterReceiver(onComplete);
                receiverRegistered = false;
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        if (preloader != null && preloader.isShowing())
            preloader.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preloader != null && preloader.isShowing())
            preloader.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back from the system reports RESULT_OK, while the on-screen back arrow asks for
        // confirmation and reports RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.ic_left_arrow)
    public void confirmCancel() {
        // One listener serves both buttons; the dialog always closes, and the screen closes with
        // RESULT_CANCELED only on the positive answer.
        Dialog.OnClickListener confirmCancel = (dialog, id) -> {
            dialog.dismiss();
            if (id == DialogInterface.BUTTON_POSITIVE) {
                setResult(RESULT_CANCELED);
                finish();
            }
        };

        AlertDialog.Builder doneDialog = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick yes or no.
        doneDialog.setCancelable(false);
        doneDialog.setMessage(R.string.r_u_sure_want_2_exit_consultation_detail);
        doneDialog.setPositiveButton(R.string.yes, confirmCancel);
        doneDialog.setNegativeButton(R.string.no, confirmCancel);
        doneDialog.create().show();
    }


    @OnClick(R.id.download_consultation_pdf)
    public void downloadConsultationPdf() {
        // Returns early while the storage permission is being requested; the user has to tap again
        // after granting it.
        if (requestStoragePermission()) return;
        if (preloader != null)
            preloader.dismiss();
        preloader = Utils.Preloader(this, R.string.download_file);
        // The file name strips slashes, spaces and colons from the consultation date, so a value
        // shaped like "a/b c:d" becomes "abcd". The name ends with the attention id and ".pdf".
        downloadFile(CommonApp.WS_ENDPOINT + "/ws/pte/get-pdf-vc/" + CONSULT.atentionId + "?" + "psIdUsuario=" + user.id_usuario + "&psToken=" + user.ps_token, "atencion_" + CONSULT.date.replace("/", "").replace(" ", "").replace(":", "") + "_" + CONSULT.atentionId + ".pdf");
    }

    /**
     * Returns true, after asking, only when storage permission is missing and the SDK is not
     * higher than Android 9. Newer SDKs never ask, because their downloads go to the app-specific
     * directory.
     */
    private boolean requestStoragePermission() {
        if (!StorageUtils.hasStoragePermission(this) && !StorageUtils.hasSdkHigherThanAndroid9()) {
            StorageUtils.requestStoragePermission(this, REQUEST_PERMISSIONS);
            return true;
        }
        return false;
    }

    private void detailConsultationError(Exception error) {
        // A finishing activity may already have lost its windows, so no dialog, toast or logout is
        // attempted.
        if (isFinishing())
            return;

        if (preloader != null && preloader.isShowing())
            preloader.dismiss();

        if (error.getMessage() != null) Log.e("ConsultationDetailAct ", error.getMessage());
        Utils.Toast(this, R.string.error_generic);
        // Only authentication failures log the user out; other errors just show the generic toast.
        if (error instanceof MethodAuthException)
            kickout();
    }

    private class DetailConsultationCallback implements ObjectCallback {
        @Override
        public void done(Exception error, Object result) {
            // Any error wins over the result; otherwise the result is cast to ConsultationDetail,
            // so the controller must deliver that type.
            if (error != null) {
                detailConsultationError(error);
                return;
            }

            ConsultationDetailActivity.this.detailConsultationSuccess((ConsultationDetail) result);
        }
    }

    private void detailConsultationSuccess(ConsultationDetail result) {
        // The callback can arrive after the user has left; in that case the views are left
        // untouched.
        if (isFinishing())
            return;

        if (preloader != null && preloader.isShowing())
            preloader.dismiss();

        // A null detail leaves the sections showing only the titles set in onPostCreate.
        if (result == null)
            return;
        // Written before the rows are built, because every download button reads
        // CONSULT.atentionId when tapped.
        CONSULT.atentionId = result.history.atentionId;

        if (Utils.isValid(result.history.profesional)) {
            professional.setValue(result.history.profesional);
            professional.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
        } else professional.setVisibility(View.GONE);

        if (!Utils.isValid(result.history.date))
            times.setVisibility(View.GONE);
        else {
            times.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
            String date = String.format(getString(R.string.times_format_first), result.history.date);
            // The duration is appended only when present and is cut to its integer part, so 12.7
            // shows as 12.
            if (result.history.duration != null)
                date += String.format(getString(R.string.times_format_second), String.valueOf(result.history.duration.intValue()));
            times.setValue(date);
        }

        if (!Utils.isValid(result.history.reason))
            reason.setVisibility(View.GONE);
        else {
            reason.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
            reason.setValue(result.history.reason);
        }

        if (!Utils.isValid(result.history.conductaTerapeutica))
            indications.setVisibility(View.GONE);
        else {
            indications.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
            indications.setValue(result.history.conductaTerapeutica);
        }

        if (!Utils.isValid(result.history.alertSigns))
            alertSigns.setVisibility(View.GONE);
        else {
            alertSigns.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
            alertSigns.setValue(result.history.alertSigns);
        }

        if (result.history.diagnosis == null || result.history.diagnosis.isEmpty())
            diagnosis.setVisibility(View.GONE);
        else {
            diagnosis.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
            String valuesDiagnosis = "";
            // Each diagnosis is formatted with an extra separator argument that is empty for the
            // first entry and a newline for later ones; where it lands depends on the
            // diagnosis_format string.
            for (int i = 0; i < result.history.diagnosis.size(); i++)
                valuesDiagnosis = valuesDiagnosis + String.format(getString(R.string.diagnosis_format), result.history.diagnosis.get(i).diagnosis, i == 0 ? "" : "\n");
            diagnosis.setValue(valuesDiagnosis);
        }

        if (!Utils.isValid(result.history.presenceRequired))
            requiredPresence.setVisibility(View.GONE);
        else {
            requiredPresence.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
            requiredPresence.setValue(result.history.presenceRequired);
        }

        if (result.history.practics == null || result.history.practics.isEmpty())
            practices.setVisibility(View.GONE);
        else {

            LayoutInflater layout = LayoutInflater.from(this);
            PSTextView value;
            String images = "", lab = "", others = "";
            // Practices are grouped by exact type text into three strings; a type other than the
            // three compared values adds nothing to any row.
            for (int i = 0; i < result.history.practics.size(); i++) {

                if (result.history.practics.get(i).type.equals("IMAGENES"))
                    images += String.format(getString(R.string.practics_format), result.history.practics.get(i).type, result.history.practics.get(i).practice, "") + "\n\n";
                else if (result.history.practics.get(i).type.equals("LABORATORIO"))
                    lab += String.format(getString(R.string.practics_format), result.history.practics.get(i).type, result.history.practics.get(i).practice, "") + "\n\n";
                else if (result.history.practics.get(i).type.equals("OTROS"))
                    others += String.format(getString(R.string.practics_format), result.history.practics.get(i).type, result.history.practics.get(i).practice, "") + "\n\n";
            }

            // Each non-empty group becomes its own row in the order laboratory, others, images,
            // regardless of list order. Each row's button downloads the PDF for that group only.
            if (!lab.isEmpty()) {
                View contentLab = layout.inflate(R.layout.content_item_pdf_consultation_detail, practices, false);

                value = contentLab.findViewById(R.id.value);
                value.setText(lab.trim());
                // Each tap re-checks permission and replaces the preloader before starting the
                // download; the receiver or downloadFile's early open dismisses it afterwards.
                contentLab.findViewById(R.id.btn_download).setOnClickListener(view -> {
                    if (requestStoragePermission()) return;
                    if (preloader != null)
                        preloader.dismiss();
                    preloader = Utils.Preloader(this, R.string.download_file);
                    downloadLaboratory();
                });
                practices.addView(contentLab);
            }

            if (!others.isEmpty()) {
                View contentOthers = layout.inflate(R.layout.content_item_pdf_consultation_detail, practices, false);

                value = contentOthers.findViewById(R.id.value);
                value.setText(others.trim());
                contentOthers.findViewById(R.id.btn_download).setOnClickListener(view -> {
                    if (requestStoragePermission()) return;
                    if (preloader != null)
                        preloader.dismiss();
                    preloader = Utils.Preloader(this, R.string.download_file);
                    downloadOtherExams();
                });
                practices.addView(contentOthers);
            }

            if (!images.isEmpty()) {
                View contentImg = layout.inflate(R.layout.content_item_pdf_consultation_detail, practices, false);

                value = contentImg.findViewById(R.id.value);
                value.setText(images.trim());
                contentImg.findViewById(R.id.btn_download).setOnClickListener(view -> {
                    if (requestStoragePermission()) return;
                    if (preloader != null)
                        preloader.dismiss();
                    preloader = Utils.Preloader(this, R.string.download_file);
                    downloadImages();
                });
                practices.addView(contentImg);
            }

        }

        if (result.history.medication == null || result.history.medication.isEmpty())
            medication.setVisibility(View.GONE);
        else {
            PSTextView value;
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            StringBuilder medDetails;

            // Only the first medication decides the layout: a non-zero id_farmalink groups every
            // entry by prescription id, otherwise all entries share one row.
            if (result.history.medication.get(0).id_farmalink != 0) {
                // Group medications by prescription id
                SparseArray<ArrayList<ConsultationDetail.Medication>> recetas = new SparseArray<>();

                for (ConsultationDetail.Medication med : result.history.medication) {
                    int id = med.id_farmalink;
                    if (recetas.get(id) != null) {
                        recetas.get(id).add(med);
                    } else {
                        ArrayList<ConsultationDetail.Medication> medsOfRecipe = new ArrayList<>();
                        medsOfRecipe.add(med);
                        recetas.put(id, medsOfRecipe);
                    }
                }

                // For meds with ids 7, 3 and 7, this builds two rows: id 3 with one block, then id
                // 7 with two blocks.
                int cantReceta = recetas.size();
                for (int i = 0; i < cantReceta; i++) {
                    ArrayList<ConsultationDetail.Medication> detailMeds = recetas.valueAt(i);
                    medDetails = new StringBuilder();
                    int cont = 0;


                    // Each medication block starts with the localized "detail" label and lists
                    // only its valid fields, one per line.
                    for (ConsultationDetail.Medication med : detailMeds) {
                        cont++;
                        medDetails.append(getString(R.string.detail) + ": ").append(System.lineSeparator());

                        if (Utils.isValid(med.activePrinciple)) {
                            medDetails
                                    .append(med.activePrinciple)
                                    .append(System.lineSeparator());
                        }

                        if (Utils.isValid(med.type)) {
                            medDetails
                                    .append(med.type)
                                    .append(System.lineSeparator());
                        }

                        if (Utils.isValid(med.concentration)) {
                            medDetails
                                    .append(med.concentration)
                                    .append(System.lineSeparator());
                        }

                        if (Utils.isValid(med.size)) {
                            medDetails
                                    .append(med.size)
                                    .append(System.lineSeparator());
                        }

                        if (Utils.isValid(med.dosification)) {
                            medDetails
                                    .append(med.dosification)
                                    .append(System.lineSeparator());
                        }

                        // Adds a blank line between blocks but not after the last one; the text is
                        // trimmed anyway before display.
                        if (cont < detailMeds.size()) {
                            medDetails
                                    .append(System.lineSeparator())
                                    .append(System.lineSeparator());
                        }
                    }

                    View content = layoutInflater.inflate(R.layout.content_item_pdf_consultation_detail, medication, false);

                    value = content.findViewById(R.id.value);
                    value.setText(medDetails.toString().trim());

                    content.findViewById(R.id.btn_download).setOnClickListener(view -> {
                        if (requestStoragePermission()) return;
                        if (preloader != null)
                            preloader.dismiss();
                        preloader = Utils.Preloader(this, R.string.download_file);
                        // All meds in a group share the same id, so the first one's id identifies
                        // the prescription PDF.
                        downloadFarmalinkPrescription(detailMeds.get(0).id_farmalink);
                    });

                    medication.addView(content);
                }
            } else {
                medDetails = new StringBuilder();

                // Null fields become empty strings, so the format never shows "null"; the trailing
                // empty argument fills the format's last slot.
                for (int i = 0; i < result.history.medication.size(); i++) {
                    String activePrinciple = result.history.medication.get(i).activePrinciple == null ? "" : result.history.medication.get(i).activePrinciple.trim();
                    String type = result.history.medication.get(i).type == null ? "" : result.history.medication.get(i).type.trim();
                    String concentration = result.history.medication.get(i).concentration == null ? "" : result.history.medication.get(i).concentration.trim();
                    String size = result.history.medication.get(i).size == null ? "" : result.history.medication.get(i).size.trim();
                    String dosification = result.history.medication.get(i).dosification == null ? "" : result.history.medication.get(i).dosification.trim();
                    String medData = String.format(getString(R.string.medication_format), activePrinciple, type, concentration, size, dosification, "");
                    medDetails.append(medData).append(System.lineSeparator());
                }

                View content = layoutInflater.inflate(R.layout.content_item_pdf_consultation_detail, medication, false);
                value = content.findViewById(R.id.value);
                value.setText(medDetails.toString().trim());
                // This single row downloads the PDF of all medications for the attention.
                content.findViewById(R.id.btn_download).setOnClickListener(view -> {
                    if (requestStoragePermission()) return;
                    if (preloader != null)
                        preloader.dismiss();
                    preloader = Utils.Preloader(this, R.string.download_file);
                    downloadMeds();
                });
                medication.addView(content);
            }
        }

        if (!Utils.isValid(result.history.derivated))
            specialistDerivation.setVisibility(View.GONE);
        else {
            specialistDerivation.setValueColor(ContextCompat.getColor(this, R.color.colorTextPatientHistory));
            // The second argument is placed into the format as is, with no validity check, unlike
            // the comments, which are appended only when valid.
            String derivation = String.format(getString(R.string.derivation_format_first), result.history.derivated, result.history.mandatoryPresencialDerivated);
            if (Utils.isValid(result.history.derivatedComentaries))
                derivation += String.format(getString(R.string.derivation_format_second), result.history.derivatedComentaries);
            specialistDerivation.setValue(derivation);
        }

        if (result.history.files == null || result.history.files.size() == 0)
            filesView.setVisibility(View.GONE);
        else {
            LayoutInflater layout = LayoutInflater.from(this);
            PSTextView value;
            PSBarIcon pdfIcon;

            // Shared files arrive without an Upload, so one is built per entry; the description
            // falls back to "Archivo" when the name is null.
            for (ConsultationDetail.File it : result.history.files) {
                Upload upload = new Upload();
                upload.fileType = Upload.TYPEFILE;
                upload.description = (it.nombreFile != null ? it.nombreFile : "Archivo");
                upload.fileUrl = it.file;

                // Spaces are removed before guessing the MIME type from the name, so the extension
                // is read from a compact name.
                String mimeType = StorageUtils.getMimeType(upload.description.replace(" ", ""));

                View content = layout.inflate(R.layout.content_item_pdf_consultation_detail, filesView, false);
                LinearLayout buttonDownload = content.findViewById(R.id.btn_download);
                value = content.findViewById(R.id.value);
                // Files show their name in the button label instead of the value text.
                value.setVisibility(View.GONE);

                PSTextView downloadType = content.findViewById(R.id.download_type);
                downloadType.setText(it.nombreFile);
                pdfIcon = content.findViewById(R.id.pdfIcon);

                // An image MIME type switches the entry to the image type, so a tap opens it in a
                // dialog instead of downloading it.
                if (mimeType != null && mimeType.contains("image")) {
                    upload.fileType = Upload.TYPEIMG;
                    pdfIcon.beCamera();
                }

                // The lambda captures this loop's own Upload, so each button opens its own file.
                buttonDownload.setOnClickListener(view -> {
                    if (requestStoragePermission()) return;
                    if (preloader != null)
                        preloader.dismiss();
                    preloader = Utils.Preloader(this, R.string.download_file);
                    downloadOtherFiles(upload);
                });

                filesView.addView(content);
            }
        }


        if (result.history.uploads == null || result.history.uploads.size() == 0)
            uploadsView.setVisibility(View.GONE);
        else {

            ArrayList<Upload> list = result.history.uploads;

            LayoutInflater layout = LayoutInflater.from(this);
            for (Upload it : list) {
                View content = layout.inflate(R.layout.content_item_pdf_consultation_detail, uploadsView, false);
                PSTextView value = content.findViewById(R.id.value);
                PSTextView downloadType = content.findViewById(R.id.download_type);
                PSBarIcon pdfIcon = content.findViewById(R.id.pdfIcon);

                value.setText(it.description);

                // Server uploads already carry their type; images get the camera icon and a view
                // label, while other types keep the layout's default icon and label.
                if (it.fileType.equals(Upload.TYPEIMG)) {
                    pdfIcon.beCamera();
                    downloadType.setText(R.string.view_attachment);
                }

                LinearLayout buttonDownload = content.findViewById(R.id.btn_download);

                buttonDownload.setOnClickListener(view -> {
                    if (requestStoragePermission()) return;
                    if (preloader != null)
                        preloader.dismiss();
                    preloader = Utils.Preloader(this, R.string.download_file);
                    downloadOtherFiles(it);
                });

                uploadsView.addView(content);
            }
        }

        // Writes the same value as the earlier assignment.
        CONSULT.atentionId = result.history.atentionId;
    }

    /**
     * The laboratory, medication, image and other-exam helpers differ only in endpoint and
     * file-name prefix; unlike the consultation PDF, only slashes are removed from the date here.
     */
    private void downloadLaboratory() {
        String url = CommonApp.WS_ENDPOINT + "/ws/pte/get-pdf-laboratorios/" + CONSULT.atentionId + "?" + "psIdUsuario=" + user.id_usuario + "&psToken=" + user.ps_token;
        String filename = "atencion_lab_" + CONSULT.date.replace("/", "") + "_" + CONSULT.atentionId + ".pdf";
        downloadFile(url, filename);
    }

    private void downloadMeds() {
        String url = CommonApp.WS_ENDPOINT + "/ws/pte/get-pdf-medicamentos/" + CONSULT.atentionId + "?" + "psIdUsuario=" + user.id_usuario + "&psToken=" + user.ps_token;
        String filename = "atencion_med_" + CONSULT.date.replace("/", "") + "_" + CONSULT.atentionId + ".pdf";
        downloadFile(url, filename);
    }

    private void downloadFarmalinkPrescription(int id) {
        // Adds the prescription id both to the path and to the file name, so each prescription
        // gets its own file and cache check in downloadFile.
        String url = CommonApp.WS_ENDPOINT + "/ws/pte/get-pdf-medicamentos-byid/" + CONSULT.atentionId + "/" + id + "?" + "psIdUsuario=" + user.id_usuario + "&psToken=" + user.ps_token;
        String filename = "atencion_med_farma" + CONSULT.date.replace("/", "") + "_" + CONSULT.atentionId + "_" + id + ".pdf";
        downloadFile(url, filename);
    }

    private void downloadImages() {
        String url = CommonApp.WS_ENDPOINT + "/ws/pte/get-pdf-imagenes/" + CONSULT.atentionId + "?" + "psIdUsuario=" + user.id_usuario + "&psToken=" + user.ps_token;
        String filename = "atencion_lab_img_" + CONSULT.date.replace("/", "") + "_" + CONSULT.atentionId + ".pdf";
        downloadFile(url, filename);
    }

    private void downloadOtherExams() {
        String url = CommonApp.WS_ENDPOINT + "/ws/pte/get-pdf-otras/" + CONSULT.atentionId + "?" + "psIdUsuario=" + user.id_usuario + "&psToken=" + user.ps_token;
        String filename = "atencion_other_exam_" + CONSULT.date.replace("/", "") + "_" + CONSULT.atentionId + ".pdf";
        downloadFile(url, filename);
    }

    private void downloadOtherFiles(Upload upload) {
        // A missing URL only shows the generic toast; no download or dialog is started.
        if (!Utils.isValid(upload.fileUrl)) {
            Utils.Toast(this, R.string.error_generic);
            return;
        }

        // File type is compared case-insensitively. Slashes, backslashes and spaces are removed
        // from the name so it cannot form subfolders; "My report" becomes "upload_Myreport.pdf",
        // and "scan.pdf" keeps its name with only the prefix added.
        if (upload.fileType.equalsIgnoreCase(Upload.TYPEFILE)) {
            String filename = "upload_" + upload.description.replace(" ", "").replace("/", "").replace("\\", "");
            if (!upload.description.endsWith(".pdf"))
                filename += ".pdf";
            downloadFile(upload.fileUrl, filename);
        } else {
            // Images open in a dialog instead of downloading, so the preloader shown by the click
            // handler is closed here.
            if (preloader != null)
                preloader.dismiss();

            // Create and show the dialog.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Any earlier image dialog is removed in the same transaction, so at most one dialog
            // with this tag is shown.
            Fragment prev = fragmentManager.findFragmentByTag("image_dialog");
            if (prev != null)
                transaction.remove(prev);

            ImageFragment newFragment = ImageFragment.newInstance(upload);
            newFragment.show(transaction, "image_dialog");
        }
    }

    private void downloadFile(String url, String filename) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // On SDKs that are not higher than Android 9, a file with the same name in public
        // Downloads is opened directly and no new download is made. The same name means the same
        // file, so repeated taps reuse it.
        if (!StorageUtils.hasSdkHigherThanAndroid9()) {
            path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filename;
            File localFile = new File(path);
            if (localFile.exists()) {
                Utils.openPdfFile(this, path);
                return;
            }

            // Indicate that MediaScanner should scan the downloaded files
            request.allowScanningByMediaScanner();
        }

        // Overwritten by the later visibility call, so the download shows a notification that
        // stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // Set the title of this download, to be displayed in notifications.
        request.setTitle(filename);

        // Every download is marked as PDF, including uploads whose names end otherwise.
        request.setMimeType("application/pdf");

        // Notify user when download is completed
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Without Android 10 the file goes to public Downloads; otherwise it goes under the app's
        // external files directory, where an existing copy is opened directly with the preloader
        // closed.
        if (!StorageUtils.hasAndroid10()) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        } else {
            path = this.getExternalFilesDir(null).getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filename;
            File localFile = new File(path);
            if (localFile.exists()) {
                Utils.DismissPreloader(preloader);
                StorageUtils.openDownloadedAttachment(this, Uri.fromFile(localFile), "application/pdf");
                return;
            }

            request.setDestinationUri(Uri.fromFile(new File(path)));
        }

        // The receiver is registered before enqueueing, so the completion broadcast cannot arrive
        // before it listens. The returned id replaces any earlier one, so only this latest
        // download is opened.
        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        resolveRegisterReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
        downloadId = dm.enqueue(request);
    }
}
