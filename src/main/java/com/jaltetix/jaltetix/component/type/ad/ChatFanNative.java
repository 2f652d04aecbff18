/*
 * Loads a Facebook Audience Network native ad for the first waterfall unit and renders it through
 * a named template. On success the template's view is handed to displayAd together with the unit.
 * On error the waterfall moves on to the next unit.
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

public class ChatFanNative extends ChatAdUnit {

    public ChatFanNative(ChatCacheableWaterfall waterfall) {
        super(waterfall);
    }

    final void load(final List<TaJsonObject> units, AdParams params) {
        TaJsonObject unit = units.get(0);

        getContainer().setBackgroundColor(Color.WHITE);

        String placementId = unit.getString("placementId", "");
        // May be null. It is passed to NativeTemplate.fromName as-is, and it also appears in the
        // log line.
        final String template = unit.getNullableString("template");

        TaLog.i(getClass(), "FAN placement: " + placementId + " (" + template + ")");

        final NativeAd nativeAd = new NativeAd(getContext(), placementId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                TaLog.i(getClass(), "FAN onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                TaLog.e(getClass(), "FAN onError: " + adError.getErrorMessage());
                // Drops the failed unit from the shared list and tries the next one.
                fallback(units);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                TaLog.i(getClass(), "FAN onAdLoaded");

                // Clears any earlier view registration before the template creates and registers a
                // new view for this ad.
                nativeAd.unregisterView();

                NativeTemplate nativeTemplate = NativeTemplate.fromName(template, getContext());

                // The unit is passed along so displayAd can add its optional blockCta link below
                // the ad.
                displayAd(nativeTemplate.createView(nativeAd), unit);
            }

            @Override
            public void onAdClicked(Ad ad) {
                TaLog.i(getClass(), "FAN onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                TaLog.i(getClass(), "FAN onLoggingImpression");
            }
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

}
