/*
 * Shows a list of string options in a RecyclerView backed by RadioOptionsAdapter, with an apply
 * button that is made active once the adapter reports a selection. The list appears only after
 * init runs, since init attaches the adapter and layout manager and then submits the list. The
 * apply handler calls the caller's callback only when the adapter holds a non-null selected item,
 * so a tap with nothing selected does nothing.
 */
package ar.com.dorravan.doc24commons.views

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.adapters.RadioOptionsAdapter
import ar.com.dorravan.doc24commons.databinding.ViewRadioSelectBinding
import ar.com.dorravan.doc24commons.elements.PSBindableView

class RadioSelectView(context: Activity, val list: List<String>) : PSBindableView(context, R.layout.view_radio_select) {

    private val binding = ViewRadioSelectBinding.inflate(context.layoutInflater)
    private val adapter = RadioOptionsAdapter(context) { activateButton() }

    override fun init() {
        view = binding.root
        binding.rvOptions.adapter = adapter
        binding.rvOptions.layoutManager = LinearLayoutManager(context)
        adapter.submitList(list)
    }

    fun setOnApplyListener(callback: (String) -> Unit) {
        binding.bttApply.setOnClickListener { adapter.selectedItem?.let(callback) }
    }

    fun activateButton() { binding.bttApply.setActive(true) }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
        binding.tvTitle.visibility = View.VISIBLE
    }

    fun setTitle(title: Int) {
        binding.tvTitle.text = context.getString(title)
        binding.tvTitle.visibility = View.VISIBLE
    }

    /**
     * Null or blank items are ignored, which leaves the current selection and the button state as
     * they were.
     */
    fun checkItem(item : String?){
        if(!item.isNullOrBlank()){
            adapter.selectedItem = item
            activateButton()
        }
    }
}
