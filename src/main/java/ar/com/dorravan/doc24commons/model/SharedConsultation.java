package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of confirmar-consulta-shared: the new consultation plus the session the patient gets with
 * it. It extends Consultation, so it cannot extend State and declares estado itself.
 */
public class SharedConsultation extends Consultation {

    @SerializedName("estado")
    public int state;

    /**
     * Same keys as User's.
     */
    @SerializedName("id_usuario")
    public int userId;

    @SerializedName("ps_token")
    public String psToken;
}
