/*
 * Requests the fluid Ad Manager size instead of the unit's width and height, and inherits loading,
 * targeting and fallback unchanged.
 */
package com.jaltetix.jaltetix.component.type.ad;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

public class ComposeDfpFluidBanner extends ComposeDfpBanner {
    public ComposeDfpFluidBanner(ComposeCacheableWaterfall waterfall) {
        super(waterfall);
    }

    @Override
    protected void initView(AdManagerAdView view, TaJsonObject unit) {
        view.setAdSizes(AdSize.FLUID);
    }
}
