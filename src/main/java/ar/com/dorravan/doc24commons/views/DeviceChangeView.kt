/*
 * Wraps the inflated device-change layout as a PSBindableView: init hands its root to the base
 * class as view, and taps on the apply button run the caller's callback.
 */
package ar.com.dorravan.doc24commons.views

import android.app.Activity
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.ViewDeviceChangeBinding
import ar.com.dorravan.doc24commons.elements.PSBindableView

class DeviceChangeView(context: Activity) : PSBindableView(context, R.layout.view_device_change) {

    private val binding = ViewDeviceChangeBinding.inflate(context.layoutInflater)

    override fun init() {
        view = binding.root
    }

    fun setOnApplyListener(callback: () -> Unit) {
        binding.bttApply.setOnClickListener { callback() }
    }
}
