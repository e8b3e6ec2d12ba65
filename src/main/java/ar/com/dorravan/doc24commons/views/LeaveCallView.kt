/*
 * Wraps the leave-call layout as a PSBindableView, with init exposing its root, and lets the
 * caller attach separate handlers to the confirm and negate buttons.
 */
package ar.com.dorravan.doc24commons.views

import android.app.Activity
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.ViewLeaveCallBinding
import ar.com.dorravan.doc24commons.elements.PSBindableView

class LeaveCallView(context: Activity) : PSBindableView(context, R.layout.view_leave_call) {

    private val binding = ViewLeaveCallBinding.inflate(context.layoutInflater)

    override fun init() {
        view = binding.root
    }

    fun setOnConfirmListener(callback: () -> Unit) {
        binding.bttConfirm.setOnClickListener { callback() }
    }

    /**
     * Each setter replaces any earlier handler on its button, because setOnClickListener keeps
     * only one listener.
     */
    fun setOnNegateListener(callback: () -> Unit) {
        binding.bttNegate.setOnClickListener { callback() }
    }
}
