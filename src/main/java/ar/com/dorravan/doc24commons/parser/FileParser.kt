/*
 * Builds a File model from a JSON response, copying each known key only when it is present, so a
 * missing key keeps the model's default and state falls back to 0.
 */
package ar.com.dorravan.doc24commons.parser

import ar.com.dorravan.doc24commons.model.File

import org.json.JSONObject

abstract class FileParser {

    companion object {

        fun parse(response: String): File {
            val file = File()
            file.state = 0

            // Text that is not a JSON object throws JSONException here, and getInt later throws
            // too if its key holds a non-numeric value.
            val jsonObject = JSONObject(response)

            if (jsonObject.has("estado")) {
                file.state = jsonObject.getInt("estado");
            }

            if (jsonObject.has("mensaje")) {
                file.message = jsonObject.getString("mensaje")
            }

            if (jsonObject.has("descripcion")) {
                file.description = jsonObject.getString("descripcion")
            }

            if (jsonObject.has("id_atencion_file")) {
                file.idFileAttention = jsonObject.getInt("id_atencion_file")
            }

            return file;
        }
    }
}
