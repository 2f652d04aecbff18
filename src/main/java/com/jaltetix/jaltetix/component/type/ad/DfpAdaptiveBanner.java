/*
 * Variant of DfpBanner that sizes the Ad Manager banner to the window width, using the anchored
 * adaptive size for the current orientation; request building and fallback are inherited.
 */
package com.jaltetix.jaltetix.component.type.ad;

import com.gani.lib.ui.style.Length;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

public class DfpAdaptiveBanner extends DfpBanner {
    public DfpAdaptiveBanner(CacheableWaterfall waterfall) {
        super(waterfall);
    }

    @Override
    protected void initView(AdManagerAdView view, TaJsonObject unit) {
        int adWidth = Length.windowWidth();
        AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);

        // The standard BANNER size is offered alongside the adaptive one, so either may be served.
        view.setAdSizes(size, AdSize.BANNER);
        TaLog.i(getClass(), "DFP adaptive size: " + size);
    }
}
