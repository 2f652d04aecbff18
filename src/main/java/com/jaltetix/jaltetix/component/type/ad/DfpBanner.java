/*
 * Loads a Google Ad Manager banner for the first unit of a waterfall list, built on AdUnit and
 * CacheableWaterfall. The view is sized by initView, which subclasses override, and requested with
 * fixed targeting keys plus the passthrough keys from the ad params. A successful load displays
 * the view, and a failure hands the unit list to fallback.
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

public class DfpBanner extends AdUnit {
    public DfpBanner(CacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * The units list must not be empty, since only index 0 is read; a missing adUnitId becomes an
     * empty string.
     */
    final void load(final List<TaJsonObject> units, final AdParams params) {
        final TaJsonObject unit = units.get(0);
        String adUnitId = unit.getString("adUnitId", "");
        TaLog.i(getClass(), "DFP ad unit: " + adUnitId);

        AdManagerAdView view = new AdManagerAdView(getContext());
        view.setAdUnitId(adUnitId);

        // initView runs before loadAd so the chosen sizes apply to this request.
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
                // fallback receives the same list the load started with.
                fallback(units);
            }
        });

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        builder.addCustomTargeting("gender", params.getGender().getDfpCustomValue());
        builder.addCustomTargeting("age_range", params.getDfpAgeRange());
        // A null club id is sent as a null value rather than the text "null".
        builder.addCustomTargeting("club_id", Objects.toString(params.getClubId(), null));
        builder.addCustomTargeting("sports", params.getSportName());
        // The admin flag and the version number are sent as their string forms, for example
        // "true".
        builder.addCustomTargeting("club_admin", String.valueOf(params.isAdmin()));
        builder.addCustomTargeting("ad_impl_version", String.valueOf(AdParams.AD_IMPL_VERSION));
        builder.addCustomTargeting("coppa", "0");

        final TaJsonObject passthroughParams = params.getPassthroughTargetingParams();
        for (String key : passthroughParams.keys()) {
            // Each passthrough key is forwarded after the fixed keys, with its value read as a
            // nullable string.
            builder.addCustomTargeting(key, passthroughParams.getNullableString(key));
        }

        new Bundle();
        AdManagerAdRequest req = builder.build();
        TaLog.i(getClass(), "DFP params: { customTargeting: '" + req.getCustomTargeting() + "' }");
        view.loadAd(req);
    }

    protected void initView(AdManagerAdView view, TaJsonObject unit) {
        // Absent dimensions default to 0; for example, width 300 and height 250 request a 300x250
        // slot.
        int width = unit.getInt("width", 0);
        int height = unit.getInt("height", 0);

        AdSize size = new AdSize(width, height);
        view.setAdSizes(size);
    }
}
