/*
 * Builds one localized sentence by passing the for_other_management_enter_the text and the given
 * string, in that order, as the arguments of the formatted_text_other_management pattern.
 */
package ar.com.dorravan.doc24commons.utils

import android.content.Context

import ar.com.dorravan.doc24commons.R

class AnotherManagementStringFormatter {
    companion object {

        fun getFullString(context: Context, osdeAppString: String?): String {
            val textToFormat = context.getString(R.string.formatted_text_other_management)

            return String.format(
                textToFormat,
                context.getString(R.string.for_other_management_enter_the),
                osdeAppString
            )
        }
    }
}
