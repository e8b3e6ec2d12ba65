/*
 * Lets the user return a consultation, with an optional cause and a free-text commentary. onCreate
 * requests the cancel causes through CommonApp.controller() and reads the consultation id and
 * waiting time from the intent. OnCancelConsultationInfo then either makes the reason field open
 * showReasonDialog or, when no causes can be shown, hides the reason row. The continue button
 * calls cancelConsultation, which maps the chosen text back to a cause id. OnConsultationCanceled
 * opens EndConsultationActivity on success or shows a generic error toast.
 */
package ar.com.dorravan.doc24commons.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import ar.com.dorravan.doc24commons.CommonApp
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.ActivityCancelBinding
import ar.com.dorravan.doc24commons.interfaces.Callback
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback
import ar.com.dorravan.doc24commons.model.Consultation
import ar.com.dorravan.doc24commons.model.InfoCancelConsultation
import ar.com.dorravan.doc24commons.utils.BottomDialog
import ar.com.dorravan.doc24commons.utils.Utils
import ar.com.dorravan.doc24commons.views.RadioSelectView

class CancelActivity : AuthActivity() {

    lateinit var binding: ActivityCancelBinding
    private var bottomDialog: BottomDialog? = null
    private var consultation = Consultation()
    private var cancelInfo: InfoCancelConsultation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCancelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The click handler reads cancelInfo, so if it fires before the causes arrive, the return
        // is sent without a cause id.
        binding.bttContinue.setOnClickListener { cancelConsultation() }
        binding.etReason.displayLoading()
        CommonApp.controller().getInfoCancelConsultation(user, "ES", OnCancelConsultationInfo())
        consultation.id = intent.getIntExtra("id", 0)
        consultation.waitingTime = intent.getIntExtra("waitingTime", 0)
    }

    inner class OnCancelConsultationInfo : ObjectCallback {
        /**
         * An error, a null response, or causes that are null or empty all end in
         * resolveWithoutCauses, so the user can still continue without a reason. Only a non-empty
         * list makes a trailing tap open the dialog with the cause texts.
         */
        override fun done(e: Exception?, responseObject: Any?) {
            binding.etReason.displayTrailingText()

            if (e != null) {
                resolveWithoutCauses()
                return
            }

            if (responseObject == null) {
                resolveWithoutCauses()
                return
            }

            cancelInfo = responseObject as InfoCancelConsultation
            val causesList = cancelInfo?.causes?.map { it.cause }

            if (causesList.isNullOrEmpty()) {
                resolveWithoutCauses()
            } else {
                binding.etReason.setOnClickTrailingListener(true) {
                    showReasonDialog(causesList)
                }
            }
        }
    }



    fun showReasonDialog(reasonsList: List<String>) {
        val view = RadioSelectView(this, reasonsList)
        // A dialog left open from an earlier tap is dismissed before it is replaced, so at most
        // one is showing.
        bottomDialog?.dismiss()
        bottomDialog = BottomDialog(this, view)
        view.checkItem(binding.etReason.getText())
        view.setTitle(R.string.cancel_motive)
        view.setOnApplyListener { value: String ->
            bottomDialog?.dismiss()
            binding.etReason.setText(value)
            binding.etReason.validateSetColor()
            // Apart from resolveWithoutCauses, this is the only place the continue button is made
            // active.
            binding.bttContinue.setActive(true)
        }
        bottomDialog?.show()
    }

    fun cancelConsultation() {
        binding.bttContinue.setLoading(true)
        var causeId: Int? = null

        cancelInfo?.let { infoCancelConsultation ->
            infoCancelConsultation.causes?.let { causes ->
                // An empty cause list (reason row hidden) matches nothing: no cause id.
                val matchedCause = causes.firstOrNull { cause -> cause.cause == binding.etReason.getText() }
                // The first cause whose text equals the field's text wins. For example, field text
                // equal to the cause with id 3 gives causeId 3, and text that matches no cause
                // leaves it null.
                causeId = matchedCause?.id
            }
        }

        // Without a cause list the consultation is returned without a cause id
        val selectedCauseId = causeId
        // causeId is written inside a lambda, so Kotlin can't smart-cast it. The val copy lets the
        // null check pick the overload that takes an Int id.
        if (selectedCauseId != null) {
            CommonApp.controller().returnConsultation(user, consultation, selectedCauseId, binding.etCommentary.getText(), OnConsultationCanceled())
        } else {
            CommonApp.controller().returnConsultation(user, consultation, binding.etCommentary.getText(), OnConsultationCanceled())
        }
    }

    private fun resolveWithoutCauses(){
        binding.tvReason.visibility = View.GONE
        binding.etReason.visibility = View.GONE
        binding.viewDivider.visibility = View.GONE
        binding.bttContinue.setActive(true)
    }

    inner class OnConsultationCanceled : Callback {
        override fun done(e: Exception?) {
            binding.bttContinue.setLoading(false)
            if (e != null){
                Utils.Toast(this@CancelActivity, R.string.error_generic)
                return
            }
            cancelSuccess()
        }
    }

    private fun cancelSuccess() {
        val intent = Intent(this, EndConsultationActivity::class.java)
        intent.putExtra("CANCELLED", 0)
        startActivity(intent)
        // finish takes this screen off the back stack, so going back from the end screen does not
        // reopen the cancel form.
        finish()
    }

}
