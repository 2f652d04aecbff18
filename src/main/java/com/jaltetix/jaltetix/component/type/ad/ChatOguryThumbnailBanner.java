/*
 * Loads an Ogury thumbnail ad for the first waterfall unit and shows it floating over the activity
 * once it loads. It does not use the container. The listener moves the waterfall to the next unit
 * on error; click, close and display events are ignored.
 */
package com.jaltetix.jaltetix.component.type.ad;

import com.ogury.core.OguryError;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailAdListener;
import com.ogury.ed.OguryThumbnailGravity;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import java.util.List;

public class ChatOguryThumbnailBanner extends ChatAdUnit {
    /**
     * Kept as a field so the listener can call show on the same instance after it loads.
     */
    private OguryThumbnailAd thumbnailAd;

    public ChatOguryThumbnailBanner(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    final void load(final List<TaJsonObject> units, AdParams params) {
        TaJsonObject unit = units.get(0);

        String adUnitId = unit.getString("adUnitId", "");

        TaLog.i(getClass(), "Ogury ad unit: " + adUnitId);

        // Tied to the activity rather than to the container, because the thumbnail is shown as an
        // overlay.
        thumbnailAd = new OguryThumbnailAd(getActivity(), adUnitId);

        thumbnailAd.setListener(new OguryThumbnailAdListener() {
            @Override
            public void onAdLoaded() {
                TaLog.i(getClass(), "Ogury Thumbnail onAdLoaded");
                // Anchored to the bottom-right corner with offsets of 10 and 10 from that corner.
                thumbnailAd.show(getActivity(), OguryThumbnailGravity.BOTTOM_RIGHT, 10, 10);
            }

            @Override
            public void onAdError(OguryError oguryError) {
                TaLog.i(getClass(), "Ogury Thumbnail onAdFailedToLoad: " + oguryError.getMessage());
                // Drops this unit from the shared list and loads the next one.
                fallback(units);
            }

            @Override
            public void onAdClicked() {
                // No-op
            }

            @Override
            public void onAdClosed() {
                // No-op
            }

            @Override
            public void onAdDisplayed() {
                // No-op
            }
        });

        // Called after the listener is set, so load results reach it.
        thumbnailAd.load();
    }
}
