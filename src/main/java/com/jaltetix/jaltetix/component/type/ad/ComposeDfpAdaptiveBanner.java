/*
 * Gives a DFP banner an anchored adaptive size computed from the window width for the current
 * orientation, and offers the standard BANNER size as a second accepted size.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.content.Context;

import com.gani.lib.ui.style.Length;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

public class ComposeDfpAdaptiveBanner extends ComposeDfpBanner {

    public ComposeDfpAdaptiveBanner(ComposeCacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * Overrides only the sizing step; the rest of the load is inherited from ComposeDfpBanner.
     */
    @Override
    protected void initView(final AdManagerAdView adView, TaJsonObject unit) {
        int adWidthPixels = Length.windowWidth();

        Context context = getContext();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidthPixels);
        // Both sizes are set as accepted sizes, so the request can be filled by either the
        // adaptive size or the standard banner.
        adView.setAdSizes(adSize, AdSize.BANNER);
        TaLog.i(getClass(), "DFP adaptive size: " + adSize);
    }

}
