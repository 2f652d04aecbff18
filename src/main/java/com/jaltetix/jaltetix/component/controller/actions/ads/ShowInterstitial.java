/*
 * Plays the interstitial that LoadInterstitial has already loaded, after recording analytics for
 * this action.
 */
package com.jaltetix.jaltetix.component.controller.actions.ads;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;

public class ShowInterstitial extends Action {

    @Override
    public void execute(TaRichActivity activity, TaJsonObject params) {
        recordAnalytics(params, activity);

        LoadInterstitial.showIfLoaded(activity);
    }
}
