/*
 * Gson model of a consultation that gathers provider, patient, waiting-state and payment data from
 * snake_case keys, plus fields with no key annotation that are set in code. Beside the public
 * fields it keeps a private list of CauseQuestion entries, added one at a time through a chained
 * setter and reset by swapping in a new list.
 */
package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Consultation {

    public static final String CONSULTATION_SCHEDULE = "P";
    public static final String CONSULTATION_TEXT = "T";
    public static final String CONSULTATION_SPONTANEUS = "E";

    @SerializedName("vaucher")
    public String voucher;

    @SerializedName("id_atencion")
    public int atentionId;

    //DATOS DE PROFESIONAL
    @SerializedName("id_prestador")
    public int healthId = 0;

    @SerializedName("id_consultorio")
    public int clinicId;

    /**
     * Starts at -1 and keeps that value when the JSON has no valor_consulta key, because Gson only
     * overwrites fields present in the input, so an absent cost can be told apart from a cost of
     * 0.
     */
    @SerializedName("valor_consulta")
    public double consultationCost = -1;

    /**
     * Reading accepts either denominacion or consultorio; writing uses denominacion.
     */
    @SerializedName(value = "denominacion", alternate = "consultorio")
    public String clinicName;
    public String professionalPicture;

    //DATOS DE PACIENTE
    @SerializedName("nombre")
    public String pacientName;

    @SerializedName("apellido")
    public String pacientLastName;

    @SerializedName("id_persona")
    public int pacientId;

    @SerializedName("link_foto")
    public String pacientPicture;

    @SerializedName("motivo")
    public String reason;

    @SerializedName("embarazada")
    public Integer pregnant;

    @SerializedName("edad")
    public int pacientAge;

    //ESTADO DE LA ATENCION
    @SerializedName("retries")
    public int retries;

    @SerializedName("fecha_acceso_sala_espera")
    public String date;

    @SerializedName("id_consulta_virtual")
    public int id;

    public int callTime;

    @SerializedName("demora_consulta")
    public String estimatedWaitingTime;

    @SerializedName("posicion_consulta")
    public String consultationPosition;

    @SerializedName("demora_info")
    public String estimatedWaitingTimeInfo;

    public int waitingTime;

    public boolean isAudioOnly = false;

    public String type;
    //METODOS DE PAGO
    @SerializedName("forma_pago")
    public String paymentName;

    /**
     * Reading accepts either spelling of the link key; writing uses the first one.
     */
    @SerializedName(value = "link_mercadopago", alternate = "link_mercado_pago")
    public String electronicLink;

    @SerializedName("id_mercadopago")
    public String electronicId;

    @SerializedName(value = "referencia_mercadopago", alternate = "referencia_mercado_pago")
    public String electronicReference;

    @SerializedName("id_tipo_pago")
    public int paymentTypeId;

    @SerializedName("tipo_pago")
    public String paymentType;

    @SerializedName("estado_pago")
    public String paymentState;

    @SerializedName("id_especialidad")
    public int specialtyId;

    @SerializedName("especialidad")
    public String specialtyName;

    public HashMap<String, Object> assistCardInfo;
    public String causeName;
    public int causeId;
    public String causeComment;

    public String idCountry;

    private ArrayList<CauseQuestion> questions = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it show up in this consultation.
     */
    public ArrayList<CauseQuestion> getQuestions() {
        return questions;
    }

    /**
     * Appends rather than replaces and returns this so calls can be chained; adding the same
     * question twice keeps both copies.
     */
    public Consultation setQuestion(CauseQuestion question){
        this.questions.add(question);
        return this;
    }

    /**
     * Swaps in a new list instead of clearing the old one, so a list obtained earlier from
     * getQuestions keeps its old items.
     */
    public void clearQuestions(){
        this.questions = new ArrayList<>();
    }

}
