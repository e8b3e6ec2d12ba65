package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reason for cancelling or returning a consultation, from get-motivos-cancelacion and from the
 * "motivos" of informacion-cancelacion. The keys are the form fields the reason is posted back
 * under.
 */
public class CauseCancelConsultation {

    @SerializedName("id_motivo_cancelacion")
    public int id;

    @SerializedName("motivo_cancelacion")
    public String cause;
}
