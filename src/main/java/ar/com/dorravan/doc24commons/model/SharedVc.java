/*
 * Gson model for a shared session response. Because it extends State, it also carries that status
 * data. The detailed data is nested in a VcInfo read from the info key. It sits alongside a
 * PlanConfig, a recording int and a disclaimer read from the disclamer key. channel, vcToken and
 * brand are not bound to any named key.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

public class SharedVc extends State {

    @SerializedName("info")
    public VcInfo vcData;

    @SerializedName("plan_config")
    public PlanConfig planConfig;

    @SerializedName("recording")
    public int recording;

    @SerializedName("disclamer")
    public String disclaimer;
    public int channel;
    public String vcToken;
    public int brand;

    /**
     * Inner rather than static, so code that builds one with new needs an enclosing SharedVc
     * instance; Gson fills it while reading the info object.
     */
    public class VcInfo {
        @SerializedName("id_prestador")
        public int providerId;

        @SerializedName("id_consultorio")
        public int roomId;

        @SerializedName("id_profesional")
        public int professionalId;

        @SerializedName("id_shared_vc")
        public int sharedVcId;

        @SerializedName("id_motivo_consulta")
        public int causeId;

        @SerializedName("detalle_consulta")
        public String causeDetail;

        @SerializedName("nombre")
        public String firstName;

        @SerializedName("apellido")
        public String lastName;

        @SerializedName("id_tipo_identificacion")
        public int idIdentificationType;

        @SerializedName("valor_identificacion")
        public String identificationValue;

        @SerializedName("id_idioma")
        public int idLanguage;

        @SerializedName("id_especialidad")
        public int specialtyId;

        @SerializedName("fecha_nacimiento")
        public String birthdate;

        @SerializedName("sexo")
        public String sexo;

        /**
         * id_persona and id_pais are held as String here, while Consultation keeps id_persona as
         * an int.
         */
        @SerializedName("id_persona")
        public String personId;

        @SerializedName("id_pais")
        public String idCountry;

        @SerializedName("id_turno")
        public int appointmentId;

        @SerializedName("telefono_paciente")
        public String patientPhone;

        @SerializedName("email_paciente")
        public String patientEmail;

        @SerializedName("tipo_pago")
        public String paymentType;

        @SerializedName("id_tipo_pago")
        public int idPaymentType;

        @SerializedName("minor")
        public int minor;

        @SerializedName("multiple")
        public int multiple;

        @SerializedName("tipo_vc")
        public String vcType;

        @SerializedName("fecha_link")
        public String linkDate;

    }
}
