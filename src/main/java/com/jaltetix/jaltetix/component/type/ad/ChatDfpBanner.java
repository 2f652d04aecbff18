/*
 * Loads one Ad Manager banner for the head unit of a chat waterfall. It creates the view with the
 * unit's "adUnitId", lets initView set the allowed sizes, builds a request with fixed custom
 * targeting from AdParams plus any passthrough keys, and starts the load. The listener displays
 * the view on success, or falls back to the next unit on failure.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import java.util.List;
import java.util.Objects;

public class ChatDfpBanner extends ChatAdUnit {

    public ChatDfpBanner(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    final void load(final List<TaJsonObject> units, AdParams params) {
        // Index 0 is the unit being tried. The whole list is kept so that fallback can hand it
        // back for the head to be removed.
        final TaJsonObject unit = units.get(0);
        String unitId = unit.getString("adUnitId", "");
        TaLog.i(getClass(), "DFP ad unit: " + unitId);

        AdManagerAdView view = new AdManagerAdView(getContext());
        view.setAdUnitId(unitId);
        // Sizes are set through the overridable hook before the request is sent. Subclasses change
        // only this step.
        initView(view, unit);

        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                TaLog.i(getClass(), "DFP onAdLoaded: " + view.getAdSize());
                displayAd(view, unit);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                TaLog.i(getClass(), "DFP onAdFailedToLoad: " + error.getMessage());
                // The same list object is passed back, so the waterfall removes this unit and
                // moves on.
                fallback(units);
            }
        });

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        builder.addCustomTargeting("gender", params.getGender().getDfpCustomValue());
        builder.addCustomTargeting("age_range", params.getDfpAgeRange());
        // The club id Long becomes its decimal string, or null when absent.
        builder.addCustomTargeting("club_id", Objects.toString(params.getClubId(), null));
        builder.addCustomTargeting("sports",  params.getSportName());
        // Sent as "true" or "false".
        builder.addCustomTargeting("club_admin", String.valueOf(params.isAdmin()));
        builder.addCustomTargeting("ad_impl_version", String.valueOf(AdParams.AD_IMPL_VERSION));
        builder.addCustomTargeting("coppa", "0");

        // read additional custom targeting params from ad spec
        TaJsonObject passthroughParams = params.getPassthroughTargetingParams();
        if (passthroughParams != null) {
            // Passthrough keys are added after the fixed ones, each value read as a nullable
            // string.
            for (String key: passthroughParams.keys()) {
                builder.addCustomTargeting(key, passthroughParams.getNullableString(key));
            }
        }

        new Bundle();
        AdManagerAdRequest request = builder.build();
        TaLog.i(getClass(), "DFP params: { customTargeting: '" + request.getCustomTargeting() + "' }");
        view.loadAd(request);
    }

    /**
     * Default sizing uses the unit's "width" and "height", each 0 when missing.
     */
    protected void initView(AdManagerAdView view, TaJsonObject unit) {
        int width = unit.getInt("width", 0);
        int height = unit.getInt("height", 0);
        view.setAdSizes(new AdSize(width, height));
    }
}
