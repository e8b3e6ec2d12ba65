package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file the patient attached to an attention (uploads-atencion, ConsultationDetail.History
 * uploads). The detail screen also builds them for the professional's files.
 */
public class Upload {

    /**
     * fileType values: a document, downloaded as PDF, or an image, shown in a dialog.
     */
    public static final String TYPEFILE = "ARCHIVO";
    public static final String TYPEIMG = "IMAGEN";

    @SerializedName("tipo_archivo")
    public String fileType;

    @SerializedName("descripcion")
    public String description;

    @SerializedName("link_archivo")
    public String fileUrl;
}
