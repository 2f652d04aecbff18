/*
 * Loads a Facebook Audience Network native ad for the first unit and renders it through the native
 * template named by the unit. The container gets a white background before loading. On success the
 * template builds a view from the loaded ad and hands it to displayAd, and on error the unit list
 * goes to fallback.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.graphics.Color;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.component.type.ad.template.NativeTemplate;

import java.util.List;

public class ComposeFanNative extends ComposeAdUnit {
    public ComposeFanNative(ComposeCacheableWaterfall waterfall) {
        super(waterfall);
    }

    final void load(final List<TaJsonObject> units, final AdParams params) {
        final TaJsonObject unit = units.get(0);
        getContainer().setBackgroundColor(Color.WHITE);

        String placementId = unit.getString("placementId", "");

        // The template name may be null, and it is passed unchanged both to the log line and to
        // NativeTemplate.fromName.
        String template = unit.getNullableString("template");
        TaLog.i(getClass(), "FAN placement: " + placementId + " (" + template + ")");

        final NativeAd nativeAd = new NativeAd(getContext(), placementId);

        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                TaLog.i(getClass(), "FAN onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                TaLog.e(getClass(), "FAN onError: " + adError.getErrorMessage());

                // The list is passed back as received, and fallback chooses the next unit.
                fallback(units);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                TaLog.i(getClass(), "FAN onAdLoaded");

                // Clears any earlier view registration on this ad object before the template
                // builds a new view from it.
                nativeAd.unregisterView(); // Unregister last ad

                displayAd(NativeTemplate.fromName(template, getContext()).createView(nativeAd), unit);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                TaLog.i(getClass(), "FAN onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                TaLog.i(getClass(), "FAN onLoggingImpression");
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }
}
