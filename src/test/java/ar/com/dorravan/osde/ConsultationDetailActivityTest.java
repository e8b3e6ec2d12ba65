/*
 * Drives the consultation detail screen against the stubbed server of StubbedAppTest. historyWith
 * stores a session, uploads the given attachments, has the professional attend, stubs the
 * "history" reply with the given record fields and opens the history list. detailFrom taps the
 * single row and builds the detail activity from the intent it started, and openDetail waits until
 * the professional entry is filled. The tests then check how each section renders and groups, what
 * URLs and file names each download uses, how a finished download opens, the Android 10 path for a
 * file already saved, and what happens when the detail request's session is rejected.
 */
package ar.com.dorravan.osde;

import static ar.com.dorravan.osde.PatientHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.fragments.ImageFragment;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.osde.activities.ConsultationDetailActivity;
import ar.com.dorravan.osde.activities.PatientHistoryActivity;

/** Jobs: a consultation's detail (historial-consulta) and the download of its documents. */
public class ConsultationDetailActivityTest extends StubbedAppTest {

    /**
     * Base64 text, decoded into the bytes of each .png attachment and also sent inline as one
     * archivo's contenido.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";
    /**
     * Set by historyWith from the attend call; later tests use it to build expected paths and file
     * names.
     */
    private int attention;

    /**
     * The patient attaches files in the waiting room, the professional attends, finishes and
     * records the consultation; the patient opens it from the history list.
     */
    private PatientHistoryActivity historyWith(String record, String... attachments) throws Exception {
        SharedConsultation c = storeSession();
        User user = CommonApp.controller().getCurrentUser();
        // Names ending in .png get the decoded PNG bytes and the image/png type; any other name
        // gets a short text starting with %PDF and the application/pdf type. Each upload is
        // awaited before the next one starts.
        for (String name : attachments) {
            File f = new File(app.getCacheDir(), name);
            Files.write(f.toPath(), name.endsWith(".png") ? Base64.getDecoder().decode(PNG) : "%PDF-1.4 estudio".getBytes());
            await(cb -> CommonApp.controller().attachVideoCallImage(user, c, "Estudio " + name, f,
                    name.endsWith(".png") ? "image/png" : "application/pdf", "1 KB", name, cb));
        }
        attention = PatientHistoryActivityTest.attend(this, c);
        // The record is spliced after id_atencion inside the JSON object, so it must be empty or
        // begin with a comma.
        stub("history", null, "{\"id_atencion\":" + attention + record + "}");
        PatientHistoryActivity history = PatientHistoryActivityTest.openHistory();
        RecyclerView list = history.findViewById(R.id.consultsList);
        // The adapter fills asynchronously; layOut then gives the row real child views to click.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        PatientHistoryActivityTest.layOut(history);
        return history;
    }

    /** Taps the history row's icon and starts the detail screen it asks for. */
    private static ConsultationDetailActivity detailFrom(PatientHistoryActivity history) {
        ((RecyclerView) history.findViewById(R.id.consultsList)).getChildAt(0).findViewById(R.id.iconSearch).performClick();
        // The intent the row started carries what the detail screen needs.
        return Robolectric.buildActivity(ConsultationDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
    }

    private ConsultationDetailActivity openDetail(String record, String... attachments) throws Exception {
        ConsultationDetailActivity a = detailFrom(historyWith(record, attachments));
        // A filled professional entry marks the detail reply as loaded.
        waitUntil(() -> !value(a, R.id.profesional).isEmpty());
        return a;
    }

    private static String value(ConsultationDetailActivity a, int entry) {
        return text(a.findViewById(entry), R.id.entryValue);
    }

    /** Row i of a PDF entry (child 0 is its title). */
    private static View row(ConsultationDetailActivity a, int entry, int i) {
        // Child 0 is the entry's title, so row i is child i + 1.
        return ((ViewGroup) a.findViewById(entry)).getChildAt(i + 1);
    }

    private static int rows(ConsultationDetailActivity a, int entry) {
        // The title child is not counted.
        return ((ViewGroup) a.findViewById(entry)).getChildCount() - 1;
    }

    private static void idle() {
        // Runs queued main-looper work, such as posted clicks and fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEachSectionOfTheConsultationAndOpensImagesInThePreview() throws Exception {
        ConsultationDetailActivity a = openDetail(",\"conducta_terapeutica\":\"Reposo\",\"signos_alarma\":\"Fiebre alta\","
                + "\"requiere_presencial\":\"No\",\"derivacion\":\"Cardiología\",\"derivacion_presencial_obligatoria\":\"Sí\","
                + "\"derivacion_comentarios\":\"En 30 días\",\"diagnosticos\":[{\"diagnostico\":\"Faringitis\"},{\"diagnostico\":\"Fiebre\"}],"
                + "\"practicas\":[{\"tipo\":\"LABORATORIO\",\"practica\":\"Hemograma\"}],"
                + "\"medicamentos\":[{\"principio_activo\":\"Amoxicilina\",\"tipo\":\"comprimidos\",\"concentracion\":\"500 mg\","
                + "\"tamanio\":\"x 21\",\"dosificacion\":\"cada 8 h\"},{\"principio_activo\":\"Ibuprofeno\"}],"
                + "\"archivos\":[{\"nombre\":\"Informe.pdf\"},{\"nombre\":\"foto herida.png\",\"contenido\":\"" + PNG + "\"}]",
                "estudio.pdf", "foto.png");
        assertEquals("Test Apple", text(a.getWindow().getDecorView(), R.id.patientName));
        assertEquals("Dra. Ana Pérez", value(a, R.id.profesional));
        // The end is recorded right after the start, so the duration reads 0 min after the day,
        // month, year and time.
        assertTrue(value(a, R.id.times).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d - 0 min"));
        assertEquals("Consulta de Clínica médica", value(a, R.id.reason));
        assertEquals("Reposo", value(a, R.id.indications));
        assertEquals("Fiebre alta", value(a, R.id.alertSigns));
        assertEquals("Faringitis\nFiebre", value(a, R.id.diagnosis));
        assertEquals("No", value(a, R.id.requiredPresence));
        assertEquals("Cardiología (presencial obligatoria: Sí)\nComentarios: En 30 días", value(a, R.id.specialistDerivation));
        assertEquals("LABORATORIO: Hemograma", text(row(a, R.id.practices, 0), R.id.value));
        // without prescription ids every drug shares one row, and its button asks for get-pdf-medicamentos
        assertEquals(1, rows(a, R.id.medications));
        assertEquals("Amoxicilina comprimidos 500 mg x 21 cada 8 h\nIbuprofeno", text(row(a, R.id.medications, 0), R.id.value));
        row(a, R.id.medications, 0).findViewById(R.id.btn_download).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // The single shared row asks for all medications by attention id, with no prescription id
        // in the path.
        assertEquals("/ws/pte/get-pdf-medicamentos/" + attention, ((ShadowDownloadManager.ShadowRequest) Shadow.extract(dm.getRequest(0))).getUri().getPath());
        // An archivo without contenido shows its name as the label and hides its value line.
        assertEquals(2, rows(a, R.id.files));
        assertEquals("Informe.pdf", text(row(a, R.id.files, 0), R.id.download_type));
        assertEquals(View.GONE, row(a, R.id.files, 0).findViewById(R.id.value).getVisibility());
        assertEquals(2, rows(a, R.id.uploads));
        // Upload titles are "Estudio " plus the file name, as passed to attachVideoCallImage, in
        // upload order; the image upload is labelled view_attachment.
        assertEquals("Estudio estudio.pdf", text(row(a, R.id.uploads, 0), R.id.value));
        assertEquals("Estudio foto.png", text(row(a, R.id.uploads, 1), R.id.value));
        assertEquals(a.getString(R.string.view_attachment), text(row(a, R.id.uploads, 1), R.id.download_type));

        // The archivo with inline contenido opens in the image_dialog preview, titled with its
        // name.
        row(a, R.id.files, 1).findViewById(R.id.btn_download).performClick();
        idle();
        DialogFragment preview = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("image_dialog");
        assertTrue(preview instanceof ImageFragment);
        assertEquals("foto herida.png", text(preview.getView(), R.id.previewTitle));
    }

    @Test
    public void groupsPracticesByTypeAndMedicationsByPrescription() throws Exception {
        ConsultationDetailActivity a = openDetail(",\"practicas\":[{\"tipo\":\"IMAGENES\",\"practica\":\"Rx de tórax\"},"
                + "{\"tipo\":\"LABORATORIO\",\"practica\":\"Hemograma\"},{\"tipo\":\"OTROS\",\"practica\":\"ECG\"},"
                + "{\"tipo\":\"LABORATORIO\",\"practica\":\"Glucemia\"},{\"tipo\":\"KINESIOLOGIA\",\"practica\":\"Sesiones\"}],"
                + "\"medicamentos\":[{\"id_farmalink\":7,\"principio_activo\":\"Amoxicilina\",\"dosificacion\":\"cada 8 h\"},"
                + "{\"id_farmalink\":9,\"principio_activo\":\"Ibuprofeno\"},{\"id_farmalink\":7,\"principio_activo\":\"Omeprazol\"}]");
        // laboratory, others, images, whatever the order; unknown types are left out
        assertEquals(3, rows(a, R.id.practices));
        // Items of the same type share one row, separated by a blank line.
        assertEquals("LABORATORIO: Hemograma\n\nLABORATORIO: Glucemia", text(row(a, R.id.practices, 0), R.id.value));
        assertEquals("OTROS: ECG", text(row(a, R.id.practices, 1), R.id.value));
        assertEquals("IMAGENES: Rx de tórax", text(row(a, R.id.practices, 2), R.id.value));
        // one row per prescription id
        assertEquals(2, rows(a, R.id.medications));
        // id_farmalink 7 gathers Amoxicilina and Omeprazol in the first row, and id 9 gets a row
        // of its own; each drug starts with "Detalle: ".
        assertEquals("Detalle: \nAmoxicilina\ncada 8 h\n\n\nDetalle: \nOmeprazol", text(row(a, R.id.medications, 0), R.id.value));
        assertEquals("Detalle: \nIbuprofeno", text(row(a, R.id.medications, 1), R.id.value));
        // sections the record lacks are hidden
        for (int id : new int[] {R.id.indications, R.id.alertSigns, R.id.diagnosis, R.id.requiredPresence,
                R.id.specialistDerivation, R.id.files, R.id.uploads}) {
            // With no data for these sections, their views are GONE.
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void downloadsEachDocumentAndOpensItThroughTheFileProvider() throws Exception {
        // as on a device, the public Downloads folder lies in the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ConsultationDetailActivity a = openDetail(",\"practicas\":[{\"tipo\":\"LABORATORIO\",\"practica\":\"Hemograma\"}],"
                + "\"medicamentos\":[{\"id_farmalink\":7,\"principio_activo\":\"Amoxicilina\"}],\"archivos\":[{\"nombre\":\"Informe.pdf\"}]",
                "estudio.pdf");
        User user = CommonApp.controller().getCurrentUser();
        // d is the date without slashes; the whole-consultation PDF name also drops spaces and
        // colons. session is the query string carrying the user id and token.
        String date = ConsultationDetailActivity.CONSULT.date, d = date.replace("/", ""), ws = CommonApp.WS_ENDPOINT + "/ws/pte/",
                session = "?psIdUsuario=" + user.id_usuario + "&psToken=" + user.ps_token;
        // The header button comes first, then the first row of practices, medications, files and
        // uploads, in the same order as expected.
        List<View> buttons = new ArrayList<>();
        buttons.add(a.findViewById(R.id.btn_download));
        for (int entry : new int[] {R.id.practices, R.id.medications, R.id.files, R.id.uploads}) {
            buttons.add(row(a, entry, 0).findViewById(R.id.btn_download));
        }
        // Each pair is a URL prefix and a destination name. The medication row for id 7 asks for
        // get-pdf-medicamentos-byid/<attention>/7 and saves as ..._7.pdf. Archivos and uploads
        // come from the server's /files/ and are saved as upload_ plus the title with spaces
        // removed, so "Estudio estudio.pdf" becomes upload_Estudioestudio.pdf.
        String[][] expected = {
                {ws + "get-pdf-vc/" + attention + session, "atencion_" + d.replace(" ", "").replace(":", "") + "_" + attention + ".pdf"},
                {ws + "get-pdf-laboratorios/" + attention + session, "atencion_lab_" + d + "_" + attention + ".pdf"},
                {ws + "get-pdf-medicamentos-byid/" + attention + "/7" + session, "atencion_med_farma" + d + "_" + attention + "_7.pdf"},
                {server.baseUrl() + "/files/", "upload_Informe.pdf"},
                {server.baseUrl() + "/files/", "upload_Estudioestudio.pdf"}};
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        for (int i = 0; i < expected.length; i++) {
            buttons.get(i).performClick();
            idle();
            // Each click queues exactly one request, so request i belongs to button i.
            ShadowDownloadManager.ShadowRequest r = Shadow.extract(dm.getRequest(i));
            assertTrue(r.getUri().toString(), r.getUri().toString().startsWith(expected[i][0]));
            File target = new File(r.getDestination().getPath());
            assertEquals(expected[i][1], target.getName());
            assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), target.getParentFile());
            assertEquals("application/pdf", r.getMimeType());
            // The URL is actually fetched from the stub server, and its body must begin with %PDF.
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                assertEquals("%PDF", new String(in.readNBytes(4)));
            }
            // once downloaded, the file is opened through the FileProvider
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // The broadcast uses i as the download id, so it relies on requests being numbered
            // from 0 in click order.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) i));
            idle();
            // The started activity wraps the viewing intent in EXTRA_INTENT.
            Intent view = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("ar.com.dorravan.osde.fileprovider", view.getData().getAuthority());
            // The FileProvider path maps the public Downloads folder to /external/Download, and
            // only read permission is granted.
            assertEquals("/external/Download/" + expected[i][1], view.getData().getPath());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
        }
    }

    @Test
    public void onAndroid10AFileAlreadyDownloadedOpensAtOnceOrOffersAPdfReader() throws Exception {
        // An empty record leaves only the header download button in use.
        ConsultationDetailActivity a = openDetail("");
        // This is the same name the whole-consultation PDF is saved under.
        String name = "atencion_" + ConsultationDetailActivity.CONSULT.date.replaceAll("[/ :]", "") + "_" + attention + ".pdf";
        // The file is placed beforehand in the app-specific external Download folder, where the
        // Android 10 path looks.
        File saved = new File(a.getExternalFilesDir(null), "Download/" + name);
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "%PDF-1.4".getBytes());
        // Starting an activity that nothing resolves now fails, as if no installed app could view
        // the PDF.
        shadowOf(app).checkActivities(true); // no app can view it
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is forced to Q only around the click and is restored in finally, so later
        // tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            a.findViewById(R.id.btn_download).performClick();
            idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Because the file already exists, nothing is downloaded; failing to open it brings up the
        // dialog that offers a PDF reader.
        assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.download_app_read_pdf), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Activities are allowed again so the store intent started by the positive button is
        // recorded.
        shadowOf(app).checkActivities(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader&hl=en",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void sessionRejectedOnTheDetailShowsTheErrorAndKicksOut() throws Exception {
        PatientHistoryActivity history = historyWith("");
        User stale = CommonApp.controller().getCurrentUser();
        // The history list was loaded with the valid token; only the detail request carries this
        // replaced token, so the detail request alone is rejected.
        stale.ps_token = "vencido";
        CommonApp.controller().startSession(stale);
        ConsultationDetailActivity a = detailFrom(history);
        // The rejection clears the session, shows error_generic and leaves no dialog showing.
        waitUntil(() -> CommonApp.controller().getCurrentUser() == null);
        assertEquals(a.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
