/*
 * Copies the link configuration sent by the server into the shared preferences object from
 * CommonApp.sp(), and reads it back for the UI. showMedicalAssistanceBtt and getWhatsAppUrl see
 * only what resolveLinkConfigFields or setDefaultLinkConfigValues stored earlier. Missing or
 * invalid values are replaced by fixed defaults.
 */
package ar.com.dorravan.doc24commons.utils

import android.net.Uri

import ar.com.dorravan.doc24commons.CommonApp
import ar.com.dorravan.doc24commons.model.LinkConfig

class ConfigSplashUtils {

    companion object {
        /**
         *
         * Método para definir si se mostrara el botón de
         * asistencia medica
         *
         **/
        fun showMedicalAssistanceBtt(): Boolean {
            val medicalAssistanceLink =
                CommonApp.sp().medicalAssistanceLink


            // An empty link counts as absent, so the button is shown only for a non-empty string.
            return medicalAssistanceLink != null && medicalAssistanceLink.isNotEmpty()
        }

        /**
         *
         * Método para resolver las configuraciones provenientes del
         * link.config
         *
         **/
        fun resolveLinkConfigFields(linkConfig: LinkConfig?) {
            val config = linkConfig?.config
            if (config != null) {
                resolveLinkMedicalAssistance(config.medicalAssistanceLink)
                resolveWhatsAppNumber(config.whatsAppNumber)
                resolveWhatsAppText(config.whatsAppText)
                resolveUploadFileEnabled(config.fileUploadEnabled)
            } else {
                // A null config resets the link, number and text, but leaves the upload-file flag
                // as it was, while the non-null branch always writes it.
                setDefaultLinkConfigValues()
            }
        }

        // medical assistance
        private fun resolveLinkMedicalAssistance(medicalAssistanceLink: String?) {
            // A link that Utils.isValid rejects is stored as null, which makes
            // showMedicalAssistanceBtt return false.
            CommonApp.sp().medicalAssistanceLink =
                if (Utils.isValid(medicalAssistanceLink)) medicalAssistanceLink else null
        }
        // /medical assistance

        // whatsapp
        private fun resolveWhatsAppNumber(whatsAppNumber: String?) {
            CommonApp.sp().whatsAppNumber =
                if (Utils.isValid(whatsAppNumber)) whatsAppNumber else "+54 9 11 5555 0100"
        }

        private fun resolveWhatsAppText(whatsAppText: String?) {
            CommonApp.sp().whatsAppText =
                if (Utils.isValid(whatsAppText)) whatsAppText else ""
        }
        // /whatsapp

        // upload file
        private fun resolveUploadFileEnabled(uploadFileEnabled: Int) {
            // Uploads are enabled only by the value 1; 0, 2 or any other number disables them.
            CommonApp.sp().setUploadFileEnabled(uploadFileEnabled == 1)
        }
        // /upload file


        // Set default values
        fun setDefaultLinkConfigValues() {
            CommonApp.sp().medicalAssistanceLink = null
            CommonApp.sp().whatsAppNumber = "+54 9 11 5555 0100"
            CommonApp.sp().whatsAppText = ""
        }
        // /Set default values


        // WhatsApp getters
        /**
         *
         * Método para armar la URL de la conversación de WhatsApp con el número
         * y el texto guardados
         *
         **/
        fun getWhatsAppUrl(): String {
            val phoneNumber =
                CommonApp.sp().whatsAppNumber

            val text =
                CommonApp.sp().whatsAppText

            val url = StringBuilder("https://wa.me/" + phoneNumber)

            if (Utils.isValid(text)) {
                // Uri.encode percent-encodes the text, so "Hola doctor" becomes "Hola%20doctor"
                // and is appended as "?text=Hola%20doctor". Text that Utils.isValid rejects adds
                // no query at all.
                val encoded = Uri.encode(text)
                url.append("?text=$encoded")
            }
            return url.toString()
        }
    }
}
