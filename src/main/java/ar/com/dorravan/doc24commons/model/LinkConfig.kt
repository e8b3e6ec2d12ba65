/*
 * Wrapper that Gson fills from the JSON object under "config".
 */
package ar.com.dorravan.doc24commons.model

import com.google.gson.annotations.SerializedName

class LinkConfig {
    @SerializedName("config")
    var config: Config? = null
        private set
}
