/*
 * Holds one consultation's file list and its loading, attaching and deletion state as LiveData for
 * a screen to observe. Requests go through CommonApp.controller(), and inner callback classes
 * write the results back into this state. Errors, added files and deletions are wrapped in Event
 * objects. deleteFile and attachFile store positionToDelete and fileSize in fields that their
 * callbacks read later, so each result depends on the values from the latest call.
 */
package ar.com.dorravan.doc24commons.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ar.com.dorravan.doc24commons.CommonApp
import ar.com.dorravan.doc24commons.interfaces.ListCallback
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback
import ar.com.dorravan.doc24commons.model.Consultation
import ar.com.dorravan.doc24commons.model.File
import ar.com.dorravan.doc24commons.model.User
import ar.com.dorravan.doc24commons.utils.Event

class FileListViewModel(
    private val userId: Int, private val psToken: String, private val idConsultation: Int
) : ViewModel() {
    private val _fileList = MutableLiveData<List<File>>()
    /**
     * Kept private; files is the public read-only view of the same data.
     */
    private val fileList: LiveData<List<File>> get() = _fileList

    private val isLoading = MutableLiveData<Boolean>()
    fun isLoading(): LiveData<Boolean> = isLoading

    private val isAttaching = MutableLiveData<Boolean>()
    fun isAttaching(): LiveData<Boolean> = isAttaching

    fun fileAdded(): MutableLiveData<Event<File>> = lastFileAdded

    val files: LiveData<List<File>>
        get() = fileList

    private val loadException = MutableLiveData<Event<Exception>>()
    fun getLoadException(): MutableLiveData<Event<Exception>> = loadException

    private val attachException = MutableLiveData<Event<Exception>>()
    fun attachFileException(): MutableLiveData<Event<Exception>> = attachException

    private val deleteFileException = MutableLiveData<Event<Exception>>()
    fun deleteFileException(): MutableLiveData<Event<Exception>> = deleteFileException

    private val lastFileAdded = MutableLiveData<Event<File>>()
    /**
     * Written by deleteFile and read when the delete callback succeeds; a second deleteFile before
     * the first result arrives replaces it.
     */
    private var positionToDelete = -1

    private val fileDeleted = MutableLiveData<Event<Boolean>>()
    fun fileDeleted(): MutableLiveData<Event<Boolean>> = fileDeleted
    /**
     * Size text from the latest attachFile, copied onto the returned file in OnAttachCallback.
     */
    private var fileSize: String = ""

    fun loadFiles() {
        isLoading.value = true
        // Fetches only when no list is held or it is empty; otherwise isLoading flips true and
        // back to false within this call, and the cached list stays.
        if (fileList.value.isNullOrEmpty()) {
            CommonApp.controller().getFileList(userId, psToken, idConsultation, GetFileList())
        } else {
            isLoading.value = false
        }
    }

    fun attachFile(
        user: User,
        consultation: Consultation,
        text: String?,
        file: java.io.File?,
        fileSize: String,
        fileName: String,
        mimeType: String
    ) {
        this.fileSize = fileSize
        isAttaching.value = true
        CommonApp.controller().attachVideoCallImage(
            user,
            consultation,
            text,
            file,
            mimeType,
            fileSize,
            fileName,
            OnAttachCallback()
        )
    }

    fun deleteFile(user: User, idConsultation: Int, file: File, positionToDelete: Int) {
        this.positionToDelete = positionToDelete
        CommonApp.controller().deleteFile(
            user,
            idConsultation,
            file.idFileAttention,
            OnDeleteFileCallback()
        )
    }

    /**
     * Drops any element that is not a File; a null list still publishes an empty list.
     */
    private fun convertToFileList(list: ArrayList<*>?) {
        val newList = mutableListOf<File>()
        list?.forEach { item ->
            if (item is File) {
                item.isLoaded = true
                item.isLoadedSuccessfully = true
                newList.add(item)
            }
        }
        _fileList.value = newList
    }

    private fun deleteFileSuccess() {
        // Copies the current value, or an empty list if none was set, and publishes a new list, so
        // the previously emitted list is not mutated.
        val currentList = _fileList.value.orEmpty().toMutableList()
        currentList.removeAt(positionToDelete)  // Remueve el archivo de la nueva lista
        _fileList.value = currentList  // Asigna la lista actualizada

        // Notifica que se eliminó el archivo
        fileDeleted.value = Event(true)
    }

    private fun addFile(fileLoaded: File?) {
       // A null result from the server adds nothing and fires no fileAdded event.
       fileLoaded?.let {
            val updateList = _fileList.value.orEmpty().toMutableList()
            // apply changes the same object, so the list entry and the event share one flagged
            // instance.
            val newFile = it.apply {
                isLoaded = true
                isLoadedSuccessfully = true
            }

            updateList.add(newFile)
            _fileList.value = updateList

           this.lastFileAdded.value = Event(it)
       }
    }

     inner class GetFileList : ListCallback {
        override fun done(exception: Exception?, list: ArrayList<*>?) {
            // Cleared before branching, so loading ends on both error and success.
            isLoading.value = false
            if (exception != null) {
                loadException.value = Event(exception)
            } else {
                getFileSuccess(list)
            }
        }
    }

    private fun getFileSuccess(list: ArrayList<*>?) {
        convertToFileList(list)
    }

    inner class OnAttachCallback : ObjectCallback {
        override fun done(exceptionObtained: Exception?, any: Any?) {
            isAttaching.value = false
            if (exceptionObtained != null) {
                exceptionObtained.message?.let { Log.e("FileListViewModel ", it) }
                attachException.value = Event(exceptionObtained)
            } else {
                (any as File?)?.size = fileSize
                addFile(any as File?)
            }
        }
    }

    inner class OnDeleteFileCallback : ObjectCallback {
        /**
         * Unlike load and attach, deletion has no progress flag; only the result or the error is
         * published.
         */
        override fun done(exception: Exception?, any: Any?) {
            if (exception != null) {
                deleteFileException.value = Event(exception)
            } else {
                deleteFileSuccess()
            }
        }
    }
}
