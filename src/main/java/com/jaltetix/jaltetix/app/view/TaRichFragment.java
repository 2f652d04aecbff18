/*
 * Base fragment for screens hosted in TaRichActivity; it holds the request codes and intent extra
 * keys that the activity and fragments share. It refreshes itself when a child screen returns
 * RESULT_OK with a reload result. It also reports a screen name derived from a URL to Firebase
 * Analytics and turns pull-to-refresh on the R.id.layout_refresh view on or off.
 */
package com.jaltetix.jaltetix.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gani.lib.screen.GFragment;
import com.gani.lib.ui.ProgressIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.screen.ScreenController;

import java.util.LinkedList;
import java.util.List;

public abstract class TaRichFragment extends GFragment {

    public static final String RESULT_DATA = "_result";
    public static final String AFTER_CLOSE = "_after_close";

    public static final int REQUEST_FOR_REFRESH = 1;
    public static final int REQUEST_FOR_FILE = 200;
    protected static final int FORM_FIELD_ID = 220;
    public static final int REQUEST_MAP_PIN = 222;
    public static final int REQUEST_FOR_IGNORE = 221;
    public static final int PICK_PDF_CODE = 223;
    /**
     * Static, so the action bar colors are shared by all fragment instances: setting them on one
     * changes what every other instance returns.
     */
    private static String actionbarTextColor = "#000";
    private static Integer actionbarColor = 150;

    /**
     * Bundle key under which TaRichActivity saves its chat input text.
     */
    public static String TEXT_INPUT = "chat_input_before_rotate";

    private static final String ARG_URL = "url";
    @Override
    public final TaBundle args() {
        return new TaBundle(super.args());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public TaRichActivity getGActivity() {
        return (TaRichActivity) getActivity();
    }

    public void refresh() {
        onRefresh();
    }

    public void setActionbarColor(Integer color) {
        actionbarColor = color;
    }

    public void setActionbarTextColor(String color) {
        actionbarTextColor = color;
    }

    public Integer getActionbarColor() {
        return actionbarColor;
    }

    public String getActionbarTextColor() {
        return actionbarTextColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reload result from REQUEST_FOR_REFRESH triggers a refresh; other codes are
        // ignored and the base method is not called.
        if (requestCode == REQUEST_FOR_REFRESH && resultCode == Activity.RESULT_OK) {
            TaActivityResult result = data == null ? null : (TaActivityResult) data.getSerializableExtra(TaRichFragment.RESULT_DATA);
            if(result != null && result.shouldReload()){
                refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setScreenName(String url) {


        List<Integer> slash_positions = new LinkedList<>();
        int pos = -1;

        // Get positions of slashes, counting a slash that directly follows another only once
        while ((pos = url.indexOf("/", pos + 1)) != -1) {
            slash_positions.add(pos);
            pos++;
        }

        if (slash_positions.size() >= 4) {
            url = (url.substring(slash_positions.get(3) + 1, url.length()));
            Integer index = url.indexOf(".json");
            if (index != -1)
                url = url.substring(0, index);
            index = url.indexOf("/");
            // Anything after a further slash is dropped, so "home/detail" becomes "home".
            if (index != -1)
                url = url.substring(0, index);
        } else {
            Integer index = url.indexOf(".json");
            if (index != -1)
               url = url.substring(url.lastIndexOf("/") + 1, index);
        }
        FirebaseAnalytics.getInstance(getGActivity()).setCurrentScreen(getGActivity(), url, null /* class override */);
    }

    /**
     * Returns null unless overridden.
     */
    public ScreenController getController() {
        return null;
    }

    public void disablePullRefresh() {
        View view = getView();
        if (view != null) {
            // Does nothing when the view is not created yet or its layout has no
            // R.id.layout_refresh.
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.layout_refresh);
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
        }
    }
    public void enableRefreshPull() {
        View view = getView();
        if (view != null) {
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.layout_refresh);
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
            }
        }
    }

    public ProgressIndicator getSwipeRefreshIndicator() {
        return null;
    }
}
