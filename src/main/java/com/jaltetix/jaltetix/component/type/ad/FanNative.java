package com.jaltetix.jaltetix.component.type.ad;

import android.graphics.Color;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.component.type.ad.template.NativeTemplate;

import java.util.List;

/**
 * An ad unit to process the FB's native ad
 */
public class FanNative extends AdUnit {

    public FanNative(CacheableWaterfall waterfall) {
        super(waterfall);
    }

    /**
     * Only the first unit is requested, but the whole list goes to fallback on error.
     */
    final void load(final List<TaJsonObject> units, AdParams params) {
        final TaJsonObject unit = units.get(0);

        // The white background is set before loading, so it shows even if no ad arrives.
        getContainer().setBackgroundColor(Color.WHITE);

        String placementId = unit.getString("placementId", "");
        // The template may be null. It is handed to NativeTemplate.fromName as it is.
        final String template = unit.getNullableString("template");
        TaLog.i(getClass(), "FAN placement: " + placementId + " (" + template + ")");
        final NativeAd nativeAd = new NativeAd(getContext(), placementId);

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                TaLog.i(getClass(), "FAN onMediaDownloaded");
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                TaLog.e(getClass(), "FAN onError: " + adError.getErrorMessage());
                // A failed load passes the full unit list on, so the next source can be tried.
                fallback(units);
            }

            // The view is rebuilt from the template on every load, after the previous registration
            // is dropped.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                TaLog.i(getClass(), "FAN onAdLoaded");

                // always unregister the previously loaded ad
                nativeAd.unregisterView();

                // Native ad is loaded, render every time
                View adView = NativeTemplate.fromName(template, getContext()).createView(nativeAd);
                // The unit goes along with the view to displayAd.
                displayAd(adView, unit);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                TaLog.i(getClass(), "FAN onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                TaLog.i(getClass(), "FAN onLoggingImpression");
            }
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

}
