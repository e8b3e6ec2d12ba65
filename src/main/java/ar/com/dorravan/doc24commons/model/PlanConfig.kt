/*
 * Branding values for a plan: color strings and logo references, each read by Gson from the key
 * named in its annotation.
 */
package ar.com.dorravan.doc24commons.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key missing from the JSON leaves that value null and
 * callers must handle the null.
 */
data class PlanConfig(
    @SerializedName("primaryColor") val primaryColor: String? = null,
    @SerializedName("primaryDarkColor") val primaryDarkColor: String? = null,
    @SerializedName("darkBlueColor") val darkBlueColor: String? = null,
    @SerializedName("backgroundColor") val backgroundColor: String? = null,
    @SerializedName("redErrorColor") val redErrorColor: String? = null,
    @SerializedName("White") val white: String? = null,
    @SerializedName("gray") val gray: String? = null,
    @SerializedName("app_logo") val appLogo: String? = null,
    @SerializedName("app_logo_white") val appLogoWhite: String? = null
)
