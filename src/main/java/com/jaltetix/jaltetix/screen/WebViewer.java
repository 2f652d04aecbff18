/*
 * Toolbar-free activity that shows a web page from a URL passed as an intent argument. Its
 * WebFragment configures the GWebView directly: JavaScript may open windows automatically, plain
 * Chrome and WebView clients are installed, and built-in zoom controls are on. Only then is the
 * URL loaded and the view added to the content layout. Pull-to-refresh is disabled after the
 * activity is created.
 */
package com.jaltetix.jaltetix.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.gani.lib.screen.GFragment;
import com.gani.lib.ui.ProgressIndicator;
import com.gani.lib.ui.view.GWebView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

public class WebViewer extends TaRichActivity {

    public static final Intent intent(String url) {
        // Uses this class's own WebFragment.ARG_URL, which holds the same string as WebScreen's
        // key, but each activity reads it through its own fragment.
        return intentBuilder(WebViewer.class).withArg(WebFragment.ARG_URL, url).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentWithoutToolbar(new WebFragment(), savedInstanceState);
    }

    public static class WebFragment extends GFragment {
        public final static String ARG_URL = "url";

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View parentView = inflater.inflate(R.layout.web_viewer_fragment, null);
            LinearLayout contentLayout = (LinearLayout) parentView.findViewById(R.id.content_layout);

            GWebView webView = new GWebView(getContext(), ProgressIndicator.NULL);

            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new WebChromeClient());
            // A plain WebViewClient keeps link navigation inside this view instead of handing URLs
            // to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setBuiltInZoomControls(true);

            Integer matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
            // Layout params make the web view fill content_layout in both width and height.
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The load starts before the view is attached to contentLayout.
            webView.loadUrl(args().getString(ARG_URL));
            webView.size(matchParent, matchParent);
            contentLayout.addView(webView);
            return parentView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Called after the base onActivityCreated so the refresh pull set up there is then
            // switched off.
            disableRefreshPull();
        }
    }
}
