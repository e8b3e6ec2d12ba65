/*
 * Callback that receives the File whose deletion the user confirmed.
 */
package ar.com.dorravan.doc24commons.interfaces

import ar.com.dorravan.doc24commons.model.File

interface OnPositiveDeleteFileClickListener {
    fun onPositiveButtonClicked(file: File)
}
