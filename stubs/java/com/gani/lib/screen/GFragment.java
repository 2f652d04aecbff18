// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.screen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gani.lib.model.GBundle;
import com.gani.lib.ui.ProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen fragment. Pull-to-refresh layouts in its view call onRefresh(), and they are its
 * progress indicator.
 */
public class GFragment extends Fragment implements ProgressIndicator, SwipeRefreshLayout.OnRefreshListener {
    public GBundle args() {
        return new GBundle(getArguments());
    }

    public GActivity getGActivity() {
        return (GActivity) getActivity();
    }

    private List<SwipeRefreshLayout> refreshLayouts() {
        List<SwipeRefreshLayout> layouts = new ArrayList<>();
        collect(getView(), layouts);
        return layouts;
    }

    private static void collect(View view, List<SwipeRefreshLayout> layouts) {
        if (view instanceof SwipeRefreshLayout) {
            layouts.add((SwipeRefreshLayout) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), layouts);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<SwipeRefreshLayout> layouts = new ArrayList<>();
        collect(view, layouts);
        for (SwipeRefreshLayout layout : layouts) {
            layout.setOnRefreshListener(this);
        }
    }

    /** Called when the user pulls to refresh; subclasses reload here. */
    @Override
    public void onRefresh() {
    }

    public void disableRefreshPull() {
        for (SwipeRefreshLayout layout : refreshLayouts()) {
            layout.setEnabled(false);
        }
    }

    @Override
    public void showProgress() {
        for (SwipeRefreshLayout layout : refreshLayouts()) {
            layout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        for (SwipeRefreshLayout layout : refreshLayouts()) {
            layout.setRefreshing(false);
        }
    }
}
