/*
 * Loads a URL into an off-screen WebView so the page is fetched ahead of use. Both entry points
 * read "url" and launch the shared helper on the activity's lifecycle scope. The helper builds,
 * configures and registers the view, and only then starts the load.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import kotlinx.coroutines.launch

class PreloadWebpage : Action() {
    override fun execute(activity: TaRichActivity?, jsonObject: TaKJsonObject?) {
        // Nothing happens when either the activity or the URL is missing.
        jsonObject?.get("url")?.getString()?.let { url ->
            activity?.let {
                it.lifecycleScope.launch {
                    preloadWebView(it,url)
                }
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.getNullableString("url")?.let { url ->
            activity.lifecycleScope.launch {
                preloadWebView(activity,url)
            }
        }
    }

    private fun preloadWebView(activity:TaRichActivity,url:String){
        val wb = WebView(activity)
        // A 1x1 size keeps the view almost invisible if it is ever attached to a layout.
        wb.layoutParams = LinearLayout.LayoutParams(1, 1)
        wb.settings.javaScriptEnabled = true
        // The new WebView is handed to the activity's transitonViews collection, which keeps a
        // reference to it after this method returns.
        activity.transitonViews().add(wb)
        wb.webChromeClient = WebChromeClient()
        // With a WebViewClient set, links the page follows load inside this WebView rather than in
        // an external browser.
        wb.webViewClient = WebViewClient()
        wb.loadUrl(url)
    }
}
