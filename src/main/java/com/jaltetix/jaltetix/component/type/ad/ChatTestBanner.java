/*
 * Shows a fixed "Test Ad" text banner after a delay of 1000, so the ad path can run without
 * contacting any ad network.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.view.Gravity;
import android.view.ViewGroup;

import com.gani.lib.ui.Ui;
import com.jaltetix.jaltetix.app.view.TaTextView;

public class ChatTestBanner extends ChatAdUnit {

    public ChatTestBanner(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    void load() {
        Ui.delay(new Runnable() {
            @Override
            public void run() {
                // The banner has a fixed height of 50; the null second argument means no blockCta
                // link.
                displayAd(new TaTextView(getContext())
                                .bgColor("#ffffec")
                                .size(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                                .textSize(20)
                                .gravity(Gravity.CENTER)
                                .text("Test Ad")
                        , null);
            }
        }, 1000);
    }

}
