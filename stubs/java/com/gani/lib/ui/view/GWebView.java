// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gani.lib.ui.ProgressIndicator;

/** A WebView with JavaScript on, reporting page loads to a progress indicator. */
public class GWebView extends WebView {
    private final ProgressIndicator progressIndicator;

    @SuppressLint("SetJavaScriptEnabled")
    public GWebView(Context context, ProgressIndicator progressIndicator) {
        super(context);
        this.progressIndicator = progressIndicator != null ? progressIndicator : ProgressIndicator.NULL;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                GWebView.this.progressIndicator.showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                GWebView.this.progressIndicator.hideProgress();
                GWebView.this.onPageFinished();
            }
        });
    }

    /** Called when a page has finished loading. */
    protected void onPageFinished() {
    }

    /** Width and height in dp; null leaves that side as it is. */
    public GWebView size(Integer width, Integer height) {
        ViewLengths.size(this, width, height);
        return this;
    }

    public GWebView load(String url) {
        loadUrl(url);
        return this;
    }

    public GWebView loadHtml(String html, String baseUrl) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        return this;
    }
}
