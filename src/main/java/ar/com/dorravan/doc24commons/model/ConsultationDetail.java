package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of historial-consulta/{consultationId}: the record of the consultation's attention. The
 * nested classes are static so Gson and callers can create them.
 */
public class ConsultationDetail {

    @SerializedName("historial")
    public History history;

    /**
     * One attended consultation; also the element of PatientConsultations.history.
     */
    public static class History {

        @SerializedName("id_atencion")
        public int atentionId;

        @SerializedName("id_consulta_virtual")
        public int virtualConsultationId;

        /**
         * "dd/MM/yyyy HH:mm".
         */
        @SerializedName("fecha")
        public String date;

        /**
         * Minutes; boxed so a missing value stays null.
         */
        @SerializedName("duracion")
        public Double duration;

        @SerializedName("motivo")
        public String reason;

        /**
         * Title and name of the professional.
         */
        @SerializedName("profesional")
        public String profesional;

        @SerializedName("conducta_terapeutica")
        public String conductaTerapeutica;

        @SerializedName("signos_alarma")
        public String alertSigns;

        @SerializedName("diagnosticos")
        public ArrayList<Diagnosis> diagnosis;

        @SerializedName("requiere_presencial")
        public String presenceRequired;

        @SerializedName("practicas")
        public ArrayList<Practice> practics;

        @SerializedName("medicamentos")
        public ArrayList<Medication> medication;

        /**
         * The specialty the patient is referred to, if any.
         */
        @SerializedName("derivacion")
        public String derivated;

        @SerializedName("derivacion_presencial_obligatoria")
        public String mandatoryPresencialDerivated;

        @SerializedName("derivacion_comentarios")
        public String derivatedComentaries;

        /**
         * Files shared by the professional.
         */
        @SerializedName("archivos")
        public ArrayList<File> files;

        /**
         * Files the patient attached.
         */
        @SerializedName("uploads")
        public ArrayList<Upload> uploads;
    }

    public static class Diagnosis {

        @SerializedName("diagnostico")
        public String diagnosis;
    }

    public static class Practice {

        /**
         * "LABORATORIO", "IMAGENES" or "OTROS"; the detail screen groups by it.
         */
        @SerializedName("tipo")
        public String type;

        @SerializedName("practica")
        public String practice;
    }

    /**
     * One prescribed drug. Drugs sharing a non-zero id_farmalink form one prescription.
     */
    public static class Medication {

        @SerializedName("id_farmalink")
        public int id_farmalink;

        @SerializedName("principio_activo")
        public String activePrinciple;

        @SerializedName("tipo")
        public String type;

        @SerializedName("concentracion")
        public String concentration;

        @SerializedName("tamanio")
        public String size;

        @SerializedName("dosificacion")
        public String dosification;
    }

    /**
     * A file shared by the professional: its name and URL. The keys are the Java names.
     */
    public static class File {

        public String nombreFile;

        public String file;
    }
}
