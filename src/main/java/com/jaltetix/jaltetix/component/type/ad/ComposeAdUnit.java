/*
 * Acts as the base for compose ad units, sharing the waterfall, its container and its activity
 * with subclasses. displayAd puts a finished ad into the container and applies the component's
 * padding. It can also add a blockCta link that runs an action when tapped. fallback hands the
 * unit list back to the waterfall so the next unit can be tried.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.content.Context;
import android.view.View;

import com.gani.lib.ui.view.GTextView;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.type.ComposeAd;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;

import java.util.List;

public class ComposeAdUnit {
    private TaLayout container;
    private ComposeCacheableWaterfall waterfall;
    private BaseActivity activity;

    /**
     * Reads the activity and container from the waterfall, so the waterfall must have created its
     * container before any unit is constructed.
     */
    ComposeAdUnit(ComposeCacheableWaterfall waterfall) {
        this.activity = waterfall.getBaseActivity();
        this.container = waterfall.getContainer();
        this.waterfall = waterfall;
    }

    public TaLayout getContainer() {
        return container;
    }

    /**
     * Removes whatever the container held, so each call replaces the previous ad, then applies the
     * current component's padding. When obj has a blockCta object with a text, a link-coloured
     * label is added below the ad. The label runs that object's onClick action.
     */
    protected final void displayAd(View view, TaJsonObject obj) {
        container.removeAllViews();
        container.addView(view);

        ComposeAd component = waterfall.getComponent();

        container.padding(
                component.getLeftPadding(),
                component.getTopPadding(),
                component.getRightPadding(),
                component.getBottomPadding()
        );

        // Callers without unit JSON pass null, and no link is added.
        if (obj != null) {
            final TaJsonObject blockCta = obj.getNullableObject("blockCta");

            if (blockCta != null) {
                String text = blockCta.getNullableString("text");

                if (text != null) {
                    container.addView(new GTextView(getContext())
                            .padding(0, 6, 0, 16)
                            .color(TaUiColor.link())
                            .text(text)
                            .onClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Action.execute(activity, blockCta, "onClick", view);
                                }
                            }));
                }
            }
        }
    }

    /**
     * The waterfall removes the first entry of this same list and loads the next one, so units
     * must be the list this unit was given.
     */
    protected final void fallback(List<TaJsonObject> units) {
        waterfall.createFallbackAdFromSpec(units);
    }

    ComposeCacheableWaterfall getWaterfall() {
        return waterfall;
    }

    /**
     * The context is the activity itself, so the views created here are activity-scoped.
     */
    public Context getContext() {
        return activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
