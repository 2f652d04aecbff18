/*
 * Loads an Ogury thumbnail ad for the first unit and shows it floating over the activity rather
 * than inside this unit's container. The ad object is kept in a field so the listener can show it
 * once it has loaded. Errors send the unit list to fallback.
 */
package com.jaltetix.jaltetix.component.type.ad;

import com.ogury.core.OguryError;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailAdListener;
import com.ogury.ed.OguryThumbnailGravity;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import java.util.List;

public class ComposeOguryThumbnailBanner extends ComposeAdUnit {
    /**
     * Assigned in load before setListener and load are called, so onAdLoaded shows the instance
     * that was just requested.
     */
    private OguryThumbnailAd thumbnailAd;

    public ComposeOguryThumbnailBanner(ComposeCacheableWaterfall waterfall) {
        super(waterfall);
    }

    final void load(final List<TaJsonObject> units, final AdParams params) {
        final TaJsonObject unit = units.get(0);
        String adUnitId = unit.getString("adUnitId", "");
        TaLog.i(getClass(), "Ogury ad unit: " + adUnitId);

        thumbnailAd = new OguryThumbnailAd(getActivity(), adUnitId);

        thumbnailAd.setListener(new OguryThumbnailAdListener() {
            @Override
            public void onAdLoaded() {
                TaLog.i(getClass(), "Ogury Thumbnail onAdLoaded");
                // Anchored to the bottom-right corner with offsets of 10 on each axis, and
                // displayAd is not called for this format.
                thumbnailAd.show(getActivity(), OguryThumbnailGravity.BOTTOM_RIGHT, 10, 10);
            }

            @Override
            public void onAdError(OguryError error) {
                TaLog.i(getClass(), "Ogury Thumbnail onAdFailedToLoad: " + error.getMessage());
                // The same list given to load is passed on, and fallback decides the next unit.
                fallback(units);
            }

            @Override
            public void onAdDisplayed() {
                // Ad Displayed callback
            }

            @Override
            public void onAdClicked() {
                // Ad clicked callback
            }

            @Override
            public void onAdClosed() {
                // Ad closed callback
            }
        });

        thumbnailAd.load();
    }
}
