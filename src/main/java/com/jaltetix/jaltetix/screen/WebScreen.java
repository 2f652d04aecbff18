/*
 * Activity that shows a web page beneath its toolbar. The URL travels as an intent argument, and
 * WebFragment builds a GWebView that fills the layout's container and loads that URL.
 * Pull-to-refresh is turned off once the fragment's activity is created.
 */
package com.jaltetix.jaltetix.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.gani.lib.screen.GFragment;
import com.gani.lib.ui.ProgressIndicator;
import com.gani.lib.ui.view.GWebView;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

public class WebScreen extends TaRichActivity {

    public static final Intent intent(String url) {
        // The key is WebFragment.ARG_URL, the same key the fragment reads back in onCreateView.
        return intentBuilder(WebScreen.class).withArg(WebFragment.ARG_URL, url).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentWithToolbar(new WebFragment(), true, savedInstanceState);
    }

    public static class WebFragment extends GFragment {
        public final static String ARG_URL = "url";

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated with a null parent, so the root view's XML layout params are not resolved
            // against container.
            View view = inflater.inflate(R.layout.web_fragment, null);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.container);
            GWebView webView = new GWebView(getContext(), ProgressIndicator.NULL);
            Integer matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
            // size and load are chained, and the resulting view is added to the container, so the
            // page load starts as the view is built.
            contentLayout.addView(webView.size(matchParent, matchParent).load(args().getString(ARG_URL)));

            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Runs after the base onActivityCreated so the refresh pull it sets up is then
            // disabled.
            disableRefreshPull();
        }
    }
}
