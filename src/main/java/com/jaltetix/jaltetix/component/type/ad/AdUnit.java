/*
 * Base class for one ad attempt inside a CacheableWaterfall. It shares the waterfall's activity
 * and container. A subclass calls displayAd when its ad loads, or fallback when it fails. fallback
 * hands the unit list back so the waterfall can drop the head and try the next unit.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.content.Context;
import android.view.View;

import com.gani.lib.ui.view.GTextView;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.type.Ad;

import java.util.List;

public class AdUnit {

    private TaRichActivity activity;
    private TaLayout container;
    private CacheableWaterfall waterfall;

    /**
     * The activity and container are captured once. changeParent moves the same container object,
     * so these references stay valid. The component is fetched from the waterfall at display time
     * so that its padding reflects the current parent.
     */
    AdUnit(CacheableWaterfall waterfall) {
        activity = waterfall.getActivity();
        container = waterfall.getContainer();
        this.waterfall = waterfall;
    }

    public TaLayout getContainer() {
        return container;
    }

    protected final void displayAd(View view, TaJsonObject unit) {
        // Clearing first makes a newly loaded ad replace whatever the container showed, instead of
        // stacking under it.
        container.removeAllViews();
        container.addView(view);
        Ad component = waterfall.getComponent();
        container.padding(
                component.getLeftPadding(),
                component.getTopPadding(),
                component.getRightPadding(),
                component.getBottomPadding()
        );
        // Each missing piece (unit, "blockCta" object, or its "text") returns early, leaving only
        // the ad view. The tappable line runs the blockCta's "onClick" action.
        if (unit == null) {
            return;
        }
        TaJsonObject blockCta = unit.getNullableObject("blockCta");
        if (blockCta == null) {
            return;
        }
        String text = blockCta.getNullableString("text");
        if (text == null) {
            return;
        }
        container.addView(
                new GTextView(getContext())
                        .padding(0, 6, 0, 16)
                        .color(TaUiColor.link())
                        .text(text)
                        .onClick(view1 -> Action.execute(activity, blockCta, "onClick", view1))
        );
    }

    /**
     * The list must still have the failed unit at index 0, because the waterfall removes index 0
     * before trying again.
     */
    protected final void fallback(List<TaJsonObject> units) {
        waterfall.createFallbackAdFromSpec(units);
    }

    CacheableWaterfall getWaterfall() {
        return waterfall;
    }

    public Context getContext() {
        return activity;
    }

    public TaRichActivity getActivity() {
        return activity;
    }
}
