/*
 * Shows one-time hint tooltips, one at a time, anchored below a view. A tooltip is marked as seen
 * by storing "true" under its key in TaDbValue, and any stored value blocks it from showing again.
 * When a tooltip hides or fails, the activity's showNextHint is called, which lets hints run in a
 * chain. onDestroy closes the open tooltip and drops the activity.
 */
package com.jaltetix.jaltetix.app;

import android.view.View;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.database.TaDbValue;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;

public class TaToolTipManager {
    private TaRichActivity activity;
    private Tooltip active = null;
    private Integer activeId = null;

    public TaToolTipManager(TaRichActivity activity) {
        if (activity == null) {
            throw new RuntimeException("null Activity");
        }
        this.activity = activity;
    }

    public void onDestroy(){
        closeActiveTooltip();
        activity = null;
    }

    public void showToolTip(TaIndexedToolTip toolTip) {
        if (toolTip == null) return;
        String key = toolTip.key();
        // A null key, or a key that already has a stored value, means nothing is shown.
        if (key != null && TaDbValue.getString(key) == null) {
            if (active != null) {
                closeActiveTooltip();
            }
            active = new Tooltip.Builder(activity)
                    .text(toolTip.getHint())
                    .closePolicy(ClosePolicy.Companion.getTOUCH_ANYWHERE_CONSUME())
                    .styleId(R.style.TooltipStylemasterSeven)
                    .create()
                    .doOnFailure(view -> {
                        // Failure and hiding both advance to the next hint, so one failed tooltip
                        // does not stop the sequence.
                        activity.showNextHint();
                        return null; })
                    .doOnHidden(view -> {
                        activity.showNextHint();
                        return null;
                    });
            // The tooltip is built even when the anchor is missing or not VISIBLE. In that case it
            // is not shown, activeId is not set, and the key stays unstored.
            if (toolTip.getView() != null && toolTip.getView().getVisibility() == View.VISIBLE) {
                active.show(toolTip.getView(), Tooltip.Gravity.BOTTOM, true);
                activeId = toolTip.getIndex();
                // The seen flag is written only after show, so a skipped tooltip can still appear
                // later.
                TaDbValue.set(key, "true");
            }
        }
    }

    public void closeActiveTooltip() {
        // Fields are cleared only when the tooltip is still showing. An active tooltip that is no
        // longer showing stays referenced.
        if (active != null && active.isShowing()) {
            active.dismiss();
            active = null;
            activeId = null;
        }
    }
}
