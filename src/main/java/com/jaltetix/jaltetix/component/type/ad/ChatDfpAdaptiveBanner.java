/*
 * Ad Manager banner that sizes itself from the current window width instead of the unit's width
 * and height keys.
 */
package com.jaltetix.jaltetix.component.type.ad;

import com.gani.lib.ui.style.Length;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

public class ChatDfpAdaptiveBanner extends ChatDfpBanner {

    public ChatDfpAdaptiveBanner(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    @Override
    protected void initView(AdManagerAdView view, TaJsonObject unit){
        int windowWidth = Length.windowWidth();
        AdSize adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), windowWidth);
        // Two sizes are allowed: the anchored adaptive size for the current orientation, and the
        // standard banner size.
        view.setAdSizes(adaptiveAdSize, AdSize.BANNER);
        TaLog.i(getClass(), "DFP adaptive size: " + adaptiveAdSize);
    }
}
