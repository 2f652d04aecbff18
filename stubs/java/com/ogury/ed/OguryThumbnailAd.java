// Stand-in for Ogury's OguryThumbnailAd (Ogury SDK, not served): no ad service, so every load reports no fill.
package com.ogury.ed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.ogury.core.OguryError;

public class OguryThumbnailAd {
    /** The error code given when no ad is available. */
    public static final int NO_AD_LOADED = 2008;

    private final String adUnitId;
    private OguryThumbnailAdListener listener;

    public OguryThumbnailAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryThumbnailAdListener listener) { this.listener = listener; }

    public void load() {
        final OguryThumbnailAdListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                l.onAdError(new OguryError(NO_AD_LOADED, "No ad service in this build (ad unit " + adUnitId + ")")));
    }

    public boolean isLoaded() { return false; }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show(Activity activity, OguryThumbnailGravity gravity, int xOffsetDp, int yOffsetDp) {}
}
