package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of get-estado-consulta/{id}. state (estado) is 1 when the consultation was found.
 */
public class ConsultationState extends State {

    /**
     * State of the consultation's current attention: "A" active (the patient may enter), "C"
     * closed without a call, "F" finished.
     */
    @SerializedName("estado_atencion")
    public String atentionState;

    /**
     * State of the consultation itself, the same key as Atention.consultationState: "A" active,
     * "C" cancelled, "D" returned, "R" rejected.
     */
    @SerializedName("estado_consulta")
    public String consultationState;
}
