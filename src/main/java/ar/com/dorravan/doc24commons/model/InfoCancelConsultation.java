/*
 * Gson model pairing the permitir_agendar int with the CauseCancelConsultation list under motivos.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InfoCancelConsultation {
    @SerializedName("permitir_agendar")
    public int is_appointment_allowed;

    @SerializedName("motivos")
    public ArrayList<CauseCancelConsultation> causes;
}
