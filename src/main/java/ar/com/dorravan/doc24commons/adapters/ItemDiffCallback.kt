package ar.com.dorravan.doc24commons.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff for lists of plain strings: an item is its own identity and content.
 */
object ItemDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
