/*
 * Shows either an HTML fragment or a web address in a full-size WebView, reading both from the
 * fragment arguments. newInstance puts the content and a toolbar height into the arguments bundle,
 * and onCreateView reads them back under the same keys, so the key strings must match in both
 * places. JavaScript is enabled, and the page is fitted to the view width.
 */
package ar.com.dorravan.doc24commons.fragments

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import ar.com.dorravan.doc24commons.databinding.FragmentWebViewBinding

class WebViewFragment: Fragment() {

    lateinit var binding: FragmentWebViewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWebViewBinding.inflate(layoutInflater)
        val root = binding.root
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true;
        webView.settings.useWideViewPort = true;
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, // This will define web view width
            ConstraintLayout.LayoutParams.MATCH_PARENT // This will define web view height
        )

        // Moves the WebView down by the toolbar height divided by 1.4, with the result truncated:
        // a height of 140 gives a top margin of 100. Missing arguments give a margin of 0.
        params.setMargins(0, arguments?.getInt("toolBarHeight")?.div(1.4)?.toInt() ?: 0, 0, 0)
        webView.layoutParams = params
        val content = arguments?.getString("content")
        content?.let {
            // Content that begins with '<' is treated as markup and wrapped in a page that sets
            // the Nunito font and 30px side margins. Any other content is loaded as a URL, and
            // null content loads nothing.
            if (it.startsWith("<")) {
                val data = """
                            <html>
                                <head>
                                    <link href="https://fonts.googleapis.com/css2?family=Nunito:wght@400;600;700&display=swap" rel="stylesheet">
                                    <style>
                                        body {
                                            font-family: 'Nunito';
                                            margin-left: 30px;
                                            margin-right: 30px;
                                        }
                                    </style>
                                </head>
                                <body>
                                    $it
                                </body>
                            </html>
                          """.trimIndent()

                // Base64 encoding passes characters such as '#' or '%' in the markup to the
                // WebView unchanged, instead of letting it read them as URL syntax.
                val base64 = Base64.encodeToString(data.toByteArray(), Base64.DEFAULT)
                webView.loadData(base64, "text/html; charset=utf-8", "base64")
            }
            else webView.loadUrl(it)
        }
        return root
    }

    companion object {
        /**
         * This is the way to build the fragment with the argument keys that onCreateView expects.
         */
        fun newInstance(content: String, toolBarHeight: Int): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("content", content)
                    putInt("toolBarHeight", toolBarHeight)
                }
            }
    }
}
