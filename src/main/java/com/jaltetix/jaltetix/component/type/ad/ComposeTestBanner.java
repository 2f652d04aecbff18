/*
 * Shows a fixed placeholder after a one-second delay: a full-width, 50-high text view reading Test
 * Ad, with no network request and no fallback.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.view.Gravity;
import android.view.ViewGroup;

import com.gani.lib.ui.Ui;
import com.jaltetix.jaltetix.app.view.TaTextView;

public class ComposeTestBanner extends ComposeAdUnit {
    public ComposeTestBanner(ComposeCacheableWaterfall waterfall) {
        super(waterfall);
    }

    void load() {
        Ui.delay(new Runnable() {
            @Override
            public void run() {
                displayAd(new TaTextView(getContext())
                        .bgColor("#ffffec")
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                        .textSize(20)
                        .gravity(Gravity.CENTER)
                        .text("Test Ad"), null);
            }
        }, 1000);
    }
}
