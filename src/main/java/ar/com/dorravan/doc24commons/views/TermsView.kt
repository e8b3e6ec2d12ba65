/*
 * Shows terms HTML in a WebView and fetches it through the app controller only when no copy is
 * cached yet. The callback stores the disclaimer in terms, and the setter of terms renders it as
 * soon as it is assigned, so later loadTerms calls reuse it without another request.
 */
package ar.com.dorravan.doc24commons.views

import android.app.Activity
import android.util.Log
import ar.com.dorravan.doc24commons.CommonApp
import ar.com.dorravan.doc24commons.R
import ar.com.dorravan.doc24commons.databinding.ViewTermsBinding
import ar.com.dorravan.doc24commons.elements.PSBindableView
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback
import ar.com.dorravan.doc24commons.model.Terms
import ar.com.dorravan.doc24commons.utils.Utils

class TermsView (context: Activity) : PSBindableView(context, R.layout.view_terms) {

    private val binding = ViewTermsBinding.inflate(context.layoutInflater)
    /**
     * Assigning a non-null value renders it at once; assigning null stores null and leaves the
     * WebView unchanged.
     */
    private var terms: String? = null
        set(value) {
            value?.let { displayTerms(it) }
            field = value
        }

    override fun init() {
        view = binding.root
    }

    fun loadTerms() {
        terms?.let {
            displayTerms(it)
        } ?: run {
            CommonApp.controller().getTerms(OnTermsCallback())
        }
    }

    fun displayTerms(html: String) {
        binding.wvTerms.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")
    }

    inner class OnTermsCallback : ObjectCallback {
        override fun done(e: Exception?, obj: Any) {
            e?.let {
                if (it.message != null) { Log.e("SignupTerms ", it.message!!) }
                // On failure terms stays null, so the next loadTerms call sends the request again.
                Utils.Toast(context, R.string.wops_missing_tyc)
            } ?: run {
                val terms = obj as Terms
                this@TermsView.terms = terms.disclaimer
            }
        }
    }
}
