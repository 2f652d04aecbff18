/*
 * Screen view for TaRichActivity that runs the base navigation setup and then turns off the action
 * bar's up arrow.
 */
package com.jaltetix.jaltetix.app.view;

import androidx.appcompat.app.ActionBar;

import com.gani.lib.screen.GScreenView;

public class TaScreenView extends GScreenView {

    TaScreenView(TaRichActivity c) {
        super(c);
    }

    @Override
    protected void initNavigation(boolean topNavigation, ActionBar ab) {
        super.initNavigation(topNavigation, ab);
        ab.setDisplayHomeAsUpEnabled(false);
    }

}
