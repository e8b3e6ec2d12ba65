/*
 * A clickable text span that opens the installed app with the given package name, or the store
 * listing for it when the app is not installed. The lookup runs again on every click. Any
 * exception during launch falls back to the web store page.
 */
package ar.com.dorravan.doc24commons.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View

class ClickableSpanUri(private val activity: Activity?, private val packageName: String) :
    ClickableSpan() {

    private val tag: String = "ClickableSpanUri"

    override fun onClick(widget: View) {
        // A null activity gives a null intent, so the click goes to launchStore, where
        // startActivity then does nothing.
        val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(packageName)
        try {
            if (launchIntent != null) {
                launchApp(launchIntent)
            } else {
                launchStore()
            }
        } catch (e: Exception) {
            // The web URL is the last resort when the app launch or the market scheme throws, for
            // example ActivityNotFoundException when no store app handles market links.
            resolveLunchIntentException(e)

        }

    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // The span takes the paint's link colour and underline, so it draws like a standard link.
        textPaint.color = textPaint.linkColor
        textPaint.isUnderlineText = true
    }

    private fun launchApp(launchIntent: Intent) {
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(launchIntent)
    }

    private fun launchStore() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
    }

    private fun resolveLunchIntentException(e: Exception) {
        e.message?.let { Log.e(tag, it) }

        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity?.startActivity(intent)
    }
}
