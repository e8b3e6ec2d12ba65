/*
 * Gson model for one attention record: each annotated field binds a snake_case JSON key to a Java
 * field, while the rate and detail fields at the end carry no key annotation. It has no methods or
 * logic; callers read and write the public fields directly.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

public class Atention {

    /**
     * Same id_atencion key that Consultation stores as atentionId.
     */
    @SerializedName("id_atencion") public int id;

    @SerializedName("id_profesional") public int professionalId;

    @SerializedName("ranking_promedio") public double rate;

    @SerializedName("token_acceso") public String accessToken;

    /**
     * Same id_consultorio key that Consultation stores as clinicId.
     */
    @SerializedName("id_consultorio") public int roomId;

    @SerializedName("tipo_matricula") public String professionalMatType;

    @SerializedName("numero_matricula") public String professionalMatId;

    @SerializedName("apellido") public String professionalLastname;

    @SerializedName("nombre") public String profressionalName;

    @SerializedName("sexo") public String professsionalSex;

    @SerializedName("link_foto") public String professionalPic;

    @SerializedName("tokbox_api_key") public String tokboxApiKey;

    @SerializedName("id_session_tokbox") public String sessionToken;

    @SerializedName("retries") public int retries;

    @SerializedName("atenciones_exitosas_acumuladas") public int consultationSucceded;

    @SerializedName("cancelada") public boolean canceled;

    @SerializedName("estado_consulta") public String consultationState;

    public double professionalRate;

    public double platformRate;

    public String finishDate;

    public String professionalDetail;

    public String platformDetail;


}
