// Stand-in for Google Mobile Ads' InterstitialAd (not served): loading reports no fill, as without an ad
// service. A test may set fill to have loads succeed; shows() then counts the ads shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class InterstitialAd {
    public static volatile boolean fill;
    private static final AtomicInteger shown = new AtomicInteger();

    public static int shows() { return shown.get(); }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            InterstitialAdLoadCallback callback) {
        if (callback == null) return;
        boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) callback.onAdLoaded(new InterstitialAd() {
                @Override
                public void show(Activity activity) { shown.incrementAndGet(); }
            });
            else callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad service in this build"));
        });
    }

    public abstract void show(Activity activity);
}
