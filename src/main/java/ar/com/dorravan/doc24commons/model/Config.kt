/*
 * Settings read by Gson from Spanish-named JSON keys: a medical assistance link, WhatsApp contact
 * data and a file-upload flag.
 */
package ar.com.dorravan.doc24commons.model

import com.google.gson.annotations.SerializedName

class Config {

    @SerializedName("link_asistencia_medica")
    var medicalAssistanceLink: String? = null
        private set
    @SerializedName("whatsapp_numero")
    var whatsAppNumber: String? = null
        private set
    @SerializedName("whatsapp_texto")
    var whatsAppText: String? = null
        private set
    /**
     * Unlike the fields above, this flag has a public setter. It stays 0 when the key is absent.
     */
    @SerializedName("upload_sala_activo")
    var fileUploadEnabled: Int = 0

}
