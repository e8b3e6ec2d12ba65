/*
 * Shows a two-button confirmation dialog for deleting a file, built from the shared custom alert
 * layout. The dialog cannot be cancelled, so it closes only through its buttons. The positive
 * button passes the file to the listener, and the negative button just dismisses. When custom
 * colors are enabled, both buttons are restyled with the primary color before the dialog is shown.
 */
package ar.com.dorravan.doc24commons.elements

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import ar.com.dorravan.doc24commons.databinding.CustomAlertDialogBinding
import ar.com.dorravan.doc24commons.interfaces.OnPositiveDeleteFileClickListener
import ar.com.dorravan.doc24commons.model.File
import ar.com.dorravan.doc24commons.utils.AppColors

class DeleteFileDialog {
    companion object {
        fun showAlertDialog(activity: Activity, listener: OnPositiveDeleteFileClickListener, file: File) {
            // Nothing is shown for an activity that is already finishing, and the listener is
            // never called.
            if (activity.isFinishing) return
            val context: Context = activity

            val binding = CustomAlertDialogBinding.inflate(LayoutInflater.from(context))

            val alertDialog = AlertDialog.Builder(context)
                .setView(binding.root)
                .setCancelable(false)
                .create()

            // The window background is made transparent so that only the inflated layout's own
            // background is drawn.
            alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            binding.negativeButton.setOnClickListener { alertDialog.dismiss() }
            binding.positiveButton.setOnClickListener {
                // The listener runs before dismissal, so it still sees the dialog open.
                listener.onPositiveButtonClicked(file)
                alertDialog.dismiss()
            }

            if (AppColors.isCustomColors) {
                val colorPrimary = ColorStateList.valueOf(AppColors.getPrimaryColor(context))
                binding.positiveButton.apply {
                    strokeColor = colorPrimary
                    backgroundTintList = colorPrimary
                    // SRC_IN makes the tint replace the button's background colors instead of
                    // blending with them.
                    backgroundTintMode = PorterDuff.Mode.SRC_IN
                }
                binding.negativeButton.apply {
                    setTextColor(AppColors.getPrimaryColor(context))
                    strokeColor = colorPrimary
                }
            }

            alertDialog.show()
        }
    }
}
