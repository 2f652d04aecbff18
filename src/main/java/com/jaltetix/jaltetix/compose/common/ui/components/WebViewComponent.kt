/*
 * Shows a WebViewModel's URL in a full-screen, JavaScript-enabled WebView hosted in Compose. The
 * private composable keeps the view it creates so the back handler can check the page history
 * before calling the leave-screen callback.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.jaltetix.jaltetix.compose.common.domain.model.components.WebViewModel

@Composable
fun WebViewComponent(model: WebViewModel, goBack: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        ComposableWebView(model.url, goBack)
    }
}

@Composable
private fun ComposableWebView(url: String?, onBack: () -> Unit) {

    // Gives the back handler access to the created WebView; it stays null until the factory runs.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }

    // With a null url no view is created, so every back press goes straight to onBack.
    url?.let {
        // The factory builds and configures the view once, while the update block loads the url
        // again each time it runs.
        AndroidView(factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webViewClient = WebViewClient()
                webChromeClient = WebChromeClient()
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                addJavascriptInterface(
                    CustomJavaScriptInterface(context), "flipgiveAppInterface"
                )

                clearCache(true)
                val cookieManager = CookieManager.getInstance()
                cookieManager.setCookie(url, "")
                loadUrl(url)

                webViewRef.value = this
            }
        }, update = {
            it.loadUrl(url)
        })
    }

    // Navigate back inside the web view history first, otherwise leave the screen
    BackHandler(enabled = true) {
        val webView = webViewRef.value
        // Comparing with true turns a null reference into false, so a missing view leaves the
        // screen instead of failing.
        if (webView?.canGoBack() == true) {
            webViewRef.value?.goBack()
        } else {
            onBack()
        }
    }
}
