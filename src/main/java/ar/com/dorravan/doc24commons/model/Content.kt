/*
 * A State variant that carries an optional list of config strings.
 */
package ar.com.dorravan.doc24commons.model

data class Content(
    val config: List<String>?
): State()
