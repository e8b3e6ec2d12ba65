package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Two roles. As the reply of historial-atenciones/{pid} only history is filled. As a row of the
 * history list (and ConsultationDetailActivity.CONSULT) the adapter copies date, atentionId,
 * consultationId and reason from one History; those are not read from JSON.
 */
public class PatientConsultations {

    @SerializedName("historial")
    public ArrayList<ConsultationDetail.History> history;

    public String date;

    public int atentionId;

    public int consultationId;

    public String reason;
}
