/*
 * Receives messages that WebView JavaScript posts through postMessage. A message with the
 * OPEN_IN_BROWSER:: marker has the marker removed; the remainder is opened in a browser only if it
 * parses with an http or https scheme.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import timber.log.Timber

class CustomJavaScriptInterface(private val context: Context) {

    @JavascriptInterface
    fun postMessage(message: String) {
        println("Received message: $message")
        Timber.tag("test").d("Received message: $message")
        if(message.contains("OPEN_IN_BROWSER::")){
            // replace removes every occurrence of the marker, not only a leading one.
            var data = message.replace("OPEN_IN_BROWSER::", "")
            var uri:Uri?=null
            uri = try {
                Uri.parse(data)
            } catch (e: Exception) {
                null
            }
            val scheme = uri?.scheme?.lowercase()
            // Other schemes and unparseable text are ignored.
            if (uri!=null && (scheme == "http" || scheme == "https")) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                context.startActivity(intent)
            }
        }
    }
}
