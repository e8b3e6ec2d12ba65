/*
 * Shows files as rows with an upload state: a spinner while loading, then a success mark or an
 * error text. The adapter holds the caller's ArrayList by reference and changes it in place
 * through addItem and deleteItem. A delete tap does not remove the row. deleteFile records the
 * position and hands the file to onDeleteFile, and deleteItem must be called afterwards to remove
 * it. updateItem and getLastItem both work on the last file in the list.
 */
package ar.com.dorravan.doc24commons.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ar.com.dorravan.doc24commons.databinding.ItemFileBinding
import ar.com.dorravan.doc24commons.model.File
import ar.com.dorravan.doc24commons.utils.AppColors

class FileAdapter(
    private var fileList: ArrayList<File>,
    private val onDeleteFile: (File, position: Int) -> Unit
) : RecyclerView.Adapter<FileAdapter.FileViewHolder>() {

    private var positionToUpdate: Int = -1
    private var positionToDelete: Int = -1
    private lateinit var ctx: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        // bind reads ctx for the custom tint, which works because a holder is always created
        // before it is bound.
        ctx = parent.context
        val binding = ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    override fun getItemCount(): Int = fileList.size

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(fileList[position])
    }

    inner class FileViewHolder(val binding: ItemFileBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(file: File) {
            binding.nameFile.text = file.description

            binding.sizeFile.text = file.size

            setupUI(file)

            binding.deleteBtt.setOnClickListener {
                // The position is read at click time, not bind time, so it reflects later inserts
                // and removals. A row already being removed has none.
                if (adapterPosition != RecyclerView.NO_POSITION) deleteFile(adapterPosition)
            }

            if (AppColors.isCustomColors) {
            binding.successIndicatorView.backgroundTintList =
                ColorStateList.valueOf(AppColors.getPrimaryColor(ctx))
            binding.successIndicatorView.backgroundTintMode = PorterDuff.Mode.SRC_IN
        }

        }

        private fun setupUI(file: File) {
            // Every branch sets all five indicator views, because a recycled row keeps the
            // visibility its earlier file left. A loaded file shows the success mark if it
            // succeeded, or else the error mark and errorDesc. A file not yet loaded shows an
            // indeterminate spinner.
            when {
                file.isLoaded && file.isLoadedSuccessfully -> {
                    binding.progressBar.visibility = View.GONE
                    binding.errorIndicatorView.visibility = View.GONE
                    binding.errorDesc.visibility = View.GONE
                    binding.successIndicatorView.visibility = View.VISIBLE
                    binding.spacingBottom.visibility = View.VISIBLE
                }
                file.isLoaded -> {
                    binding.progressBar.visibility = View.GONE
                    binding.successIndicatorView.visibility = View.GONE
                    binding.errorIndicatorView.visibility = View.VISIBLE
                    binding.errorDesc.visibility = View.VISIBLE
                    binding.errorDesc.text = file.errorDesc
                    binding.spacingBottom.visibility = View.GONE
                }
                else -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.progressBar.isIndeterminate = true
                    binding.successIndicatorView.visibility = View.GONE
                    binding.errorIndicatorView.visibility = View.GONE
                    binding.errorDesc.visibility = View.GONE
                    binding.spacingBottom.visibility = View.GONE

                }
            }
        }
    }

    private fun deleteFile(position: Int) {
        // Kept for deleteItem, which removes this row once the caller has handled onDeleteFile.
        positionToDelete = position
        onDeleteFile.invoke(fileList[position], position)
    }

    fun updateItem(viewHolder: FileViewHolder) {
        // Always reads the last file, whatever holder is passed, so the holder should be the row
        // of the most recently added file.
        val file = fileList[fileList.size - 1]
        viewHolder.binding.progressBar.visibility = View.GONE

        if (file.isLoadedSuccessfully){
            viewHolder.binding.successIndicatorView.visibility = View.VISIBLE
            viewHolder.binding.spacingBottom.visibility = View.VISIBLE
        }
        else{
            viewHolder.binding.errorIndicatorView.visibility = View.VISIBLE
            viewHolder.binding.errorDesc.visibility = View.VISIBLE
            viewHolder.binding.spacingBottom.visibility = View.GONE
            viewHolder.binding.errorDesc.text = file.errorDesc
        }
    }

    fun getLastItem(): File {
        positionToUpdate = fileList.size - 1
        // On an empty list the index is -1 and the lookup throws IndexOutOfBoundsException.
        return fileList[fileList.size - 1]
    }

    fun addItem(file: File) {
        fileList.add(file)
        // The new file's index is the old size: with 2 files, it lands at index 2.
        notifyItemInserted(fileList.size - 1)
    }

    fun deleteItem() {
        // Removes the row last recorded by deleteFile, then rebinds the rows after it so their
        // positions are current. For example, with 5 files and index 1 deleted, 4 remain and
        // indices 1 to 3 are refreshed.
        fileList.removeAt(positionToDelete)
        notifyItemRemoved(positionToDelete)
        notifyItemRangeChanged(positionToDelete, fileList.size - positionToDelete)
    }
}
