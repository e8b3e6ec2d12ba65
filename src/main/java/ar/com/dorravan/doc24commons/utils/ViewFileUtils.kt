/*
 * Maps file-operation outcomes onto a file list's views: error toasts, the status flags on the
 * adapter's last item, visibility of the list and its label, and the sizing of a bottom sheet. A
 * screen first builds the adapter with configureRecycleView, then passes that adapter, the
 * RecyclerView and the label back into the other helpers as attach and delete results arrive.
 * Attach handling always works on the adapter's last item, which is where a newly attached file is
 * expected. Deletions either stay local or go through FileListViewModel, depending on whether the
 * file was loaded successfully.
 */
package ar.com.dorravan.doc24commons.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.adapters.FileAdapter
import ar.com.dorravan.doc24commons.elements.PSTextView
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException
import ar.com.dorravan.doc24commons.model.File
import ar.com.dorravan.doc24commons.model.User
import ar.com.dorravan.doc24commons.viewmodel.FileListViewModel

import com.google.android.material.bottomsheet.BottomSheetBehavior

object ViewFileUtils {
    fun deleteFileError(exception: Exception, activity: FragmentActivity) {
        // Returns early only when the activity reports both finishing and destroyed; in every
        // other state a toast is attempted.
        if (activity.isFinishing && activity.isDestroyed) return

        when{

            // The connectivity check comes first, so a MethodAuthException raised while offline
            // still shows the connection message rather than the logged-out one.
            exception is NoConnectivityException || !Utils.isOnline() -> {
                Utils.Toast(activity, R.string.connection_destroyed2_generic, Toast.LENGTH_LONG)
            }
            exception is MethodAuthException -> {
                Utils.Toast(activity, R.string.loggedout, Toast.LENGTH_LONG)
            }
            else -> {
                Utils.Toast(activity, R.string.error_generic, Toast.LENGTH_LONG)
            }
        }
    }

    fun attachFileError(exception: Exception, fileAdapter: FileAdapter, fragmentActivity: FragmentActivity, recyclerView: RecyclerView) {
        when {
            exception is NoConnectivityException || !Utils.isOnline() -> {
                Utils.Toast(fragmentActivity, R.string.connection_destroyed2_generic, Toast.LENGTH_LONG)
            }
            exception is MethodAuthException -> {
                Utils.Toast(fragmentActivity, R.string.loggedout, Toast.LENGTH_LONG)
            }
            else -> {
                // Marks the last item as failed before its view holder is refreshed, so the
                // refresh runs after the state change.
                updateFileLoadedError(fileAdapter, fragmentActivity)
                // With an empty adapter the position is -1, and a last row that is not laid out
                // has no holder; both give null and take the log branch.
                val viewHolderFileAdapter: RecyclerView.ViewHolder? = recyclerView.findViewHolderForAdapterPosition(fileAdapter.itemCount - 1)

                if (viewHolderFileAdapter is FileAdapter.FileViewHolder) {
                    fileAdapter.updateItem(viewHolderFileAdapter)
                } else {
                    Log.e("ViewHolderError", "ViewHolder no encontrado.")
                }

                Utils.Toast(fragmentActivity, R.string.error_attach_file)
            }
        }
    }

    /**
     * Shows or hides the list and its label together, as one unit.
     */
    fun updateFileRecyclerAndLoadText(
        showViews: Boolean, recyclerView: RecyclerView, loadText: PSTextView
    ) {
        val visibility = if (showViews) View.VISIBLE else View.GONE
        recyclerView.visibility = visibility
        loadText.visibility = visibility
    }

    fun updateFileLoaded(recyclerView: RecyclerView, fileAdapter: FileAdapter, context: Context) {
        val viewHolderFileAdapter: RecyclerView.ViewHolder? =
            recyclerView.findViewHolderForAdapterPosition(fileAdapter.itemCount-1)

        if(viewHolderFileAdapter is FileAdapter.FileViewHolder){
            fileAdapter.updateItem(viewHolderFileAdapter)
        }else {
            Log.e("ViewHolderError", "ViewHolder no encontrado.")
        }
        Utils.Toast(context, R.string.attach_success)
    }

    /**
     * Steps run in this order so that the height, peek height and visibility all use the count
     * after removal, e.g. deleting the only item gives 0 and hides both views.
     */
    fun deleteFileSuccess(fileAdapter: FileAdapter, recyclerView: RecyclerView, context: Context, loadText: PSTextView, behavior: BottomSheetBehavior<View>?) {
        fileAdapter.deleteItem()
        FileViewHeightManager.adjustRecyclerViewHeightBasedOnItems(fileAdapter.itemCount, recyclerView, context.resources)
        FileViewHeightManager.updatePeekHeight(fileAdapter, behavior, context.resources)
        updateFileRecyclerAndLoadText(fileAdapter.itemCount > 0, recyclerView, loadText)
    }

    /**
     * Copies the server id onto the last adapter item; file must be non-null, or the !! throws
     * after both flags are already set.
     */
    fun generateFileLoadedSuccess(file: File?, fileAdapter: FileAdapter) {
        val fileLoaded: File = fileAdapter.getLastItem()
        fileLoaded.isLoaded = true
        fileLoaded.isLoadedSuccessfully = true
        fileLoaded.idFileAttention = file!!.idFileAttention
    }

    /**
     * A file that never loaded successfully is removed from the adapter only, with no view model
     * call; otherwise removal waits on the view model's delete result.
     */
    fun resolveFileDeletion(file: File, recyclerView: RecyclerView, loadText: PSTextView, viewModel: FileListViewModel, fileAdapter: FileAdapter, user: User, idConsultation: Int, positionToDelete: Int, context: Context) {
        if (!file.isLoadedSuccessfully) {
            fileAdapter.deleteItem()
            Utils.Toast(context, R.string.file_deleted_successfully)
            updateFileRecyclerAndLoadText(fileAdapter.itemCount > 0, recyclerView, loadText)
        } else {
            viewModel.deleteFile(user, idConsultation, file, positionToDelete)
        }
    }

    /**
     * The label is touched only for a non-empty list, so an empty list leaves its current text and
     * visibility as they were. Both height helpers run after the adapter is attached and use its
     * item count.
     */
    fun configureRecycleView(fileList: ArrayList<File>, loadText: PSTextView, recyclerView: RecyclerView, context: Context, behavior: BottomSheetBehavior<View>?, onDeleteFile:  (file: File, position:Int) -> Unit): FileAdapter {

        if (fileList.isNotEmpty()) {
            loadText.visibility = View.VISIBLE
            loadText.setText(R.string.loaded)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)

        val fileAdapter = FileAdapter(fileList, onDeleteFile)

        recyclerView.adapter = fileAdapter
        FileViewHeightManager.adjustRecyclerViewHeightBasedOnItems(fileAdapter.itemCount, recyclerView, context.resources)
        FileViewHeightManager.updatePeekHeight(fileAdapter, behavior, context.resources)
        return fileAdapter
    }

    /**
     * Failure counterpart of generateFileLoadedSuccess: sets the same flags on the last item, with
     * success false and an error text.
     */
    private fun updateFileLoadedError(fileAdapter: FileAdapter, fragmentActivity: FragmentActivity) {
        val fileLoaded: File = fileAdapter.getLastItem()
        fileLoaded.isLoaded = true
        fileLoaded.isLoadedSuccessfully = false
        fileLoaded.errorDesc = fragmentActivity.getString(R.string.error_attach_file)
    }
}
