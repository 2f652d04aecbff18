/*
 * Chat-screen counterpart of AdUnit, bound to ChatCacheableWaterfall and ChatActivity. Subclasses
 * report success through displayAd and failure through fallback.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.content.Context;
import android.view.View;

import com.gani.lib.ui.view.GTextView;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.type.ChatAd;
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity;

import java.util.List;

public class ChatAdUnit {

    private ChatActivity activity;
    private TaLayout container;
    private ChatCacheableWaterfall waterfall;

    /**
     * The activity comes from getChatActivity, so the typed ChatActivity is kept for
     * Action.execute. The container is shared with the waterfall.
     */
    ChatAdUnit(ChatCacheableWaterfall waterfall) {
        activity = waterfall.getChatActivity();
        container = waterfall.getContainer();
        this.waterfall = waterfall;
    }

    public TaLayout getContainer() {
        return container;
    }

    protected final void displayAd(View view, TaJsonObject unit) {
        // The container is cleared so a new ad replaces the previous content. The current ChatAd's
        // padding is then applied.
        container.removeAllViews();
        container.addView(view);
        ChatAd component = waterfall.getComponent();
        container.padding(
                component.getLeftPadding(),
                component.getTopPadding(),
                component.getRightPadding(),
                component.getBottomPadding()
        );
        // Early returns leave only the ad when there is no unit, no "blockCta", or no "text".
        // Otherwise a link-coloured line is added that runs the blockCta's "onClick" action.
        if (unit == null) { return; }
        TaJsonObject blockCta = unit.getNullableObject("blockCta");
        if (blockCta == null) { return; }
        String text = blockCta.getNullableString("text");
        if (text == null) { return; }
        container.addView(
                new GTextView(getContext())
                        .padding(0, 6, 0, 16)
                        .color(TaUiColor.link())
                        .text(text)
                        .onClick(view1 -> Action.execute(activity, blockCta, "onClick", view1))
        );
    }

    /**
     * The failed unit must still be at index 0, because the waterfall removes that index before
     * trying the next one.
     */
    protected final void fallback(List<TaJsonObject> units) {
        waterfall.createFallbackAdFromSpec(units);
    }

    ChatCacheableWaterfall getWaterfall() {
        return waterfall;
    }

    public Context getContext() {
        return activity;
    }

    public ChatActivity getActivity() {
        return activity;
    }
}
