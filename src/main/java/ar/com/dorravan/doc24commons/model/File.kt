/*
 * An attached file, filled by Gson from Spanish-named keys, that also tracks whether its upload
 * has finished and succeeded.
 */
package ar.com.dorravan.doc24commons.model

import com.google.gson.annotations.SerializedName

class File(): State() {
    @SerializedName("detalle")
    lateinit var description: String
    @SerializedName("nombre_archivo")
    lateinit var fileName: String
    @SerializedName("tamanio_archivo")
    var size: String = "0KB"
    @SerializedName("id_atencion_file")
    var idFileAttention: Int = 0

    var isLoadedSuccessfully = false
    lateinit var errorDesc: String

    var isLoaded = false

    /**
     * Puts the name into description and leaves fileName and errorDesc unset, so reading either of
     * those throws until it is assigned.
     */
    constructor(name: String, size: String): this() {
        description = name
        this.size = size
    }


}
