/*
 * Loads a floating thumbnail ad for the first unit's adUnitId and shows it in the activity as soon
 * as it loads. If loading fails, it calls fallback(units) so the waterfall can move on to the next
 * unit.
 */
package com.jaltetix.jaltetix.component.type.ad;

import com.ogury.core.OguryError;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailAdListener;
import com.ogury.ed.OguryThumbnailGravity;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import java.util.List;

public class OguryThumbnailBanner extends AdUnit {

    /**
     * Kept in a field so the listener can call show on the same instance once the load completes.
     */
    private OguryThumbnailAd thumbnailAd;

    public OguryThumbnailBanner(CacheableWaterfall waterfall) {
        super(waterfall);
    }

    final void load(final List<TaJsonObject> units, AdParams params) {
        TaJsonObject unit = units.get(0);
        String adUnitId = unit.getString("adUnitId", "");
        TaLog.i(getClass(), "Ogury ad unit: " + adUnitId);
        thumbnailAd = new OguryThumbnailAd(getActivity(), adUnitId);
        thumbnailAd.setListener(new OguryThumbnailAdListener() {
            @Override
            public void onAdLoaded(){
                TaLog.i(getClass(), "Ogury Thumbnail onAdLoaded");
                // Places the ad at the bottom-right corner with offsets of 10 and 10.
                thumbnailAd.show(getActivity(), OguryThumbnailGravity.BOTTOM_RIGHT,10,10);
            }

            @Override
            public void onAdError(OguryError error){
                // Called when an error occurs.
                TaLog.i(getClass(), "Ogury Thumbnail onAdFailedToLoad: " + error.getMessage());
                fallback(units);
            }

            @Override
            public void onAdDisplayed(){
            }

            @Override
            public void onAdClicked(){
            }

            @Override
            public void onAdClosed(){
            }
        });
        // The listener is set before load is called, so onAdLoaded and onAdError reach it.
        thumbnailAd.load();
    }

}
