/*
 * Lists text options as radio rows with one selection, held as text in selectedItem rather than by
 * position. Tapping a row checks its radio. The check listener then stores the row's text, asks
 * the previously selected row to rebind, and calls onItemSelected. Every bind compares the row's
 * text with selectedItem to set its checked state.
 */
package ar.com.dorravan.doc24commons.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.ItemRadioOptionBinding
import ar.com.dorravan.doc24commons.utils.AppColors

class RadioOptionsAdapter(
    var ctx: Context,
    var onItemSelected: () -> Unit = {}
) : ListAdapter<String, RadioOptionsAdapter.ItemViewHolder>(ItemDiffCallback) {

    // Null means nothing is selected. Two rows with the same text are both shown checked when that
    // text is selected.
    var selectedItem: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemRadioOptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        val viewHolder = ItemViewHolder(binding)

        val colorPrimary = if (AppColors.isCustomColors){
            AppColors.getPrimaryColor(ctx)
        }else{
            ContextCompat.getColor(viewHolder.binding.bttRadio.context, R.color.colorPrimaryDark)
        }

        // Unchecked radios use colorTextBody, and checked ones use the primary color chosen above,
        // either the custom one or colorPrimaryDark.
        viewHolder.binding.bttRadio.buttonTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                ContextCompat.getColor(
                    viewHolder.binding.bttRadio.context,
                    R.color.colorTextBody
                ),
                colorPrimary
            )
        )

        return viewHolder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding
        val item = getItem(position)
        binding.tvItem.text = item

        binding.root.setOnClickListener {
            // Checking the radio fires the listener below, so row taps and radio taps take the
            // same path.
            binding.bttRadio.isChecked = true
        }

        // The checked state is derived from the stored text, not kept in the recycled view. The
        // listener of the row's earlier item is taken off first, so binding selects nothing.
        binding.bttRadio.setOnCheckedChangeListener(null)
        binding.bttRadio.isChecked = binding.tvItem.text == selectedItem

        binding.bttRadio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The old row is rebound on a later layout pass, after selectedItem has changed
                // below, so its text no longer matches and it comes up unchecked.
                selectedItem?.let { selected ->
                    notifyItemChanged(currentList.indexOf(selected))
                }
                selectedItem = binding.tvItem.text.toString()
                onItemSelected.invoke()
            }
        }
    }

    inner class ItemViewHolder(val binding: ItemRadioOptionBinding) :
        RecyclerView.ViewHolder(binding.root)
}
