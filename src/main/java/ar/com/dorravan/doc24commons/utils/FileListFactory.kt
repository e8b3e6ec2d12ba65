/*
 * A ViewModelProvider factory that builds FileListViewModel from the stored user id, token and
 * consultation id. Any requested class that FileListViewModel cannot be assigned to throws
 * IllegalArgumentException.
 */
package ar.com.dorravan.doc24commons.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ar.com.dorravan.doc24commons.viewmodel.FileListViewModel

class FileListFactory(
    private val userId: Int,
    private val psToken: String,
    private val idConsultation: Int,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FileListViewModel::class.java)) {
            return FileListViewModel(userId, psToken, idConsultation) as T
        }

        throw IllegalArgumentException("Clase ViewModel desconocida")
    }
}
