/*
 * Builds a vertical screen component that shows a web page, optionally topped by a toolbar
 * described in the JSON. initFromJson calls createWebViewToolBar before it adds the web view, so
 * the toolbar sits above the page. It then configures the web view and loads the JSON url. The
 * toolbar's URL text view is kept in urlField, and the web view client rewrites it on every page
 * start. A bookmark tap passes that same text view to an Action built from the JSON controller
 * name.
 */
package com.jaltetix.jaltetix.component.type

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.actions.OpenPdf
import com.telefonica.nestedscrollwebview.NestedScrollWebView

class Webview (activity: TaRichActivity) : ComponentController(activity, LinearLayout(activity)) {

    /**
     * Set only when a toolbar is built and stays null otherwise, so the page-start update and the
     * bookmark button are skipped.
     */
    private var urlField: TaTextView? = null

    override fun initFromJson(jsonObject: TaKJsonObject) {
        val layout = view() as LinearLayout
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        jsonObject["webviewToolbar"].presence?.let {
            createWebViewToolBar(it, layout)
        }
        // The view fills its parent in both directions, with both scroll bars, JavaScript, DOM
        // storage and built-in zoom controls enabled.
        val webView = NestedScrollWebView(activity)
        webView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        webView.isVerticalScrollBarEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.builtInZoomControls= true
        webView.isHorizontalScrollBarEnabled = true

        layout.addView(webView)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient () {

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                urlField?.text(url)
                // The hosting fragment's refresh indicator shows progress between page start and
                // page finish; without a main fragment both calls do nothing.
                activity.mainFragment?.swipeRefreshIndicator?.showProgress()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                activity.mainFragment?.swipeRefreshIndicator?.hideProgress()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // intent:// links are opened as http links through an external view intent
                if (url != null && url.startsWith("intent://")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("intent", "http")))
                    activity.startActivity(intent)
                    return true
                }
                // PDF links, matched case-insensitively, are handed to OpenPdf in a JSON object
                // holding the url; returning false still lets the web view carry on with the link.
                if (url != null && url.endsWith(".pdf",true)) {
                    OpenPdf().execute(activity, TaJsonObject("{}").put("url", url))
                }
                return false
            }
        }
        // The true argument clears disk-cached files as well as memory, so each component starts
        // with no cached pages.
        webView.clearCache(true)
        val cookieManager = CookieManager.getInstance()
        // Nothing is loaded when the JSON has no url string.
        jsonObject["url"].string?.let {
            cookieManager.setCookie(it, "")
            webView.loadUrl(it)
        }
        // Pull-to-refresh is turned off on the hosting fragment's controller once the page is set
        // up.
        activity.mainFragment?.controller?.disableRefreshPull()
    }
    private fun createWebViewToolBar(jsonObject: TaKJsonObject, parentLayout: LinearLayout) {
        // Inflated without a parent and added to the parent layout only at the end, after all
        // styling is done.
        val layout = LayoutInflater.from(activity).inflate(R.layout.web_view_toolbar_layout, null) as RelativeLayout
        urlField = layout.findViewById(R.id.url_text_view)
        jsonObject["barColor"].string?.let {
            layout.setBackgroundColor(TaUiColor.color(it))
        }
        // When both colors are given, backgroundColor wins because it is applied last.
        jsonObject["backgroundColor"].string?.let {
            layout.setBackgroundColor(TaUiColor.color(it))
        }
        jsonObject["toolbarLabel"].presence?.let {
            val view = layout.findViewById<TaTextView>(R.id.left_button_text_view)
            view.text(it["text"].string).fontSize(TaFontSize.h1())
                    .typeface(FontSelector().selectFont("halfling",activity))
                    .color(it["color"].string)
            attachClickController(it,view)
        }
        // safeLet runs the block only when both the urlTextField object and the inflated url view
        // are present.
        safeLet(jsonObject["urlTextField"].presence,urlField) { urlOBJ, urlFLD ->
            urlFLD.text(urlOBJ["url"].string)
                    .padding(5, 0, 0, 0)
                    .margin(5,5,5,5)
                    .fontSize(TaFontSize.subHeading())
            urlFLD.bgDrawable(context.resources.getDrawable(R.drawable.chat_input_area))
        }
        // The bookmark button also needs urlField because its action receives that view; the icon
        // is drawn as the background behind a four-space text.
        safeLet(jsonObject["bookmarkLabel"].presence,urlField) { bokOBJ, urlFLD ->
            val view = layout.findViewById<TaTextView>(R.id.right_button_text_view)
            view.text("    ")
                    .margin(0,5,0,0)
                    .fontSize(TaFontSize.h2())
                    .setBackgroundDrawable(TaIcon.valueOf("icon_bookmark").drawable().sizeDp(3)
                            .color(TaUiColor.color(bokOBJ["color"].string)))
            attachBookmarksClickController(bokOBJ,view,urlFLD)
        }
        parentLayout.addView(layout)
    }

    /**
     * With no controller string no click listener is set, and if Action.create returns null the
     * tap does nothing.
     */
    private fun attachBookmarksClickController(jsonObject: TaKJsonObject, view: View,textView:TaTextView) {
        jsonObject["controller"].string?.let { controller ->
            view.setOnClickListener {
                Action.create(controller,textView)?.execute(activity, jsonObject)
            }
        }
    }
}
