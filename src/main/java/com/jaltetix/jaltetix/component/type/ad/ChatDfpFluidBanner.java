/*
 * Ad Manager banner whose only allowed size is FLUID, ignoring the unit's width and height keys.
 */
package com.jaltetix.jaltetix.component.type.ad;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

public class ChatDfpFluidBanner extends ChatDfpBanner {

    public ChatDfpFluidBanner(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    @Override
    protected void initView(AdManagerAdView view, TaJsonObject unit){
        view.setAdSizes(AdSize.FLUID);
    }
}
