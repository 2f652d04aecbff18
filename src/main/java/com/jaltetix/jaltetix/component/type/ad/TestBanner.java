/*
 * Shows a fixed "Test Ad" text view, 50 high, after a delay of 1000, without any network request,
 * so the display path can be run locally.
 */
package com.jaltetix.jaltetix.component.type.ad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.Gravity;
import android.view.View;

import com.gani.lib.ui.Ui;
import com.jaltetix.jaltetix.app.view.TaTextView;

/**
 * Unit for local development and testing
 */
public class TestBanner extends AdUnit {

    public TestBanner(CacheableWaterfall waterfall) {
        super(waterfall);
    }

    void load() {
        Ui.delay(new Runnable() {
            @Override
            public void run() {
                View view = new TaTextView(getContext())
                    .bgColor("#ffffec")
                    .size(MATCH_PARENT, 50)
                    .textSize(20.0F)
                    .gravity(Gravity.CENTER)
                    .text("Test Ad");
                // Passes a null unit, as TaaBanner does, because there is no unit JSON here.
                displayAd(view, null);
            }
        }, 1000);
    }

}
