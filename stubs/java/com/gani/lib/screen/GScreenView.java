// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/** The frame of a screen: a toolbar, a thin progress bar and the content area below them. */
public class GScreenView extends LinearLayout {
    /** Fixed (not generated) so that fragments restored after recreation find their container. */
    static final int CONTENT_ID = 0x0c0a0001;

    private final Toolbar toolbar;
    private final ProgressBar progressBar;
    private final FrameLayout content;

    public GScreenView(GActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        toolbar = new Toolbar(activity);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(activity);
        content.setId(CONTENT_ID);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    Toolbar toolbar() {
        return toolbar;
    }

    void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sets up the action bar; topNavigation shows the up button. */
    protected void initNavigation(boolean topNavigation, ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(topNavigation);
    }
}
