/*
 * Loads one interstitial ad into a static slot once a persisted screen-view counter reaches a
 * threshold, and shows it later when another action asks. execute reads the threshold and
 * targeting, checks the counter through Tracker, and then either loads the ad directly or first
 * fetches app settings for the club and loads only when the settings say ads are enabled.
 * trackInterstitialConditions increments the counter stored under "interstitial_tracker" in DbMap.
 * showIfLoaded checks the counter again, resets it when the ad is shown, and empties the slot in
 * either case. Both static fields are shared by every instance, so the threshold is whatever the
 * most recent execute set.
 */
package com.jaltetix.jaltetix.component.controller.actions.ads;

import com.gani.lib.http.HttpMethod;
import com.gani.lib.logging.GLog;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaltetix.core.common.config.Build;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.database.DbMap;
import com.jaltetix.jaltetix.app.http.TaHttpCallback;
import com.jaltetix.jaltetix.app.http.TaHttpError;
import com.jaltetix.jaltetix.app.http.TaHttpResponse;
import com.jaltetix.jaltetix.app.http.TaImmutableParams;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.component.type.ad.AdParams;

import java.util.Objects;

import org.json.JSONException;

public class LoadInterstitial extends Action{
    /**
     * Non-null means a loaded ad is waiting. setUpInterstitial skips loading while it is set, and
     * showIfLoaded clears it.
     */
    private static InterstitialAd mPublisherInterstitialAd;
    /**
     * Set by each execute and read again by showIfLoaded, so a later execute with a different
     * threshold changes when an already loaded ad is shown.
     */
    private static int screenViewThreshold;

    @Override
    public void execute(TaRichActivity activity, TaJsonObject params) {
        recordAnalytics(params, activity);

        // Falls back to 50 screen views when the parameter is absent.
        screenViewThreshold = params.getInt("screenViewCountThreshold", 50);
        AdParams adParams = new AdParams(params.getNullableObject("targeting"));

        // Checked before any network or ad request. For example, a stored count of 49 with a
        // threshold of 50 returns here and loads nothing.
        if (! Tracker.load().shouldShow(screenViewThreshold)) return;

        initiateInterstitial(activity, adParams);
    }

    private void initiateInterstitial(TaRichActivity activity, AdParams adParams) {
        final Long clubId = adParams.getClubId();
        // Without a club id no settings are fetched, so the ad is loaded unconditionally.
        if (clubId == null){
            setUpInterstitial(activity, adParams);
            return;
        }

        // The values are concatenated as given. Club 7 with association ids a and b gives
        // "club_id=7&governing_body_ids[]=a&governing_body_ids[]=b".
        String params = "club_id="+clubId;

        final String[] associationIds = adParams.getAssociationIds();
        for (String id : associationIds)
            params += "&governing_body_ids[]="+id;

        final String url = Build.INSTANCE.getTaaPathPrefix() + "/app_settings.json?"+params;

        final TaRichActivity finalActivity = activity;
        HttpMethod.GET.async(url, TaImmutableParams.EMPTY,
                new TaHttpCallback() {
                    @Override
                    public void onHttpSuccess(final TaHttpResponse response) {
                        // Starts true, so a parse failure or a missing "adDisabled" key leaves ads
                        // off.
                        boolean adDisabled = true;
                        try{
                            TaJsonObject jsonResult = response.asRestResponse().getResult();
                            adDisabled = jsonResult.getBoolean("adDisabled", true);
                        }catch(JSONException e){
                            GLog.e( getClass(), "Failed processing ad settings", e);
                        }
                        if (!adDisabled)
                         setUpInterstitial(finalActivity, adParams);
                    }

                    @Override
                    public void onHttpFailure(final TaHttpError error) {
                        // A failed settings request loads no ad. The next execute tries again.
                        GLog.e( getClass(), "Failed getting ad settings" );
                    }
                }).execute();
    }

    private void setUpInterstitial(TaRichActivity activity, AdParams adParams) {
        // Only one ad is held at a time. A later execute does nothing until showIfLoaded has
        // consumed the current ad.
        if (mPublisherInterstitialAd != null) return;

        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        adRequestBuilder.addCustomTargeting("gender", adParams.getGender().getDfpCustomValue())
                .addCustomTargeting("age_range", adParams.getDfpAgeRange())
                .addCustomTargeting("club_id", Objects.toString(adParams.getClubId(), null))
                .addCustomTargeting("sports", adParams.getSportName())
                .addCustomTargeting("club_admin", String.valueOf(adParams.isAdmin()))
                .addCustomTargeting("ad_impl_version", String.valueOf(1));

        InterstitialAd.load(activity, "/256416529/jaltetix.interstitial", adRequestBuilder.build(), new InterstitialAdLoadCallback(){
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                GLog.t(getClass(), "DFP interstitial loaded");
                // Kept for showIfLoaded. A failed load leaves the slot null, so a later execute
                // can retry.
                mPublisherInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                GLog.t(getClass(), "DFP interstitial failed to load");
            }
        });
    }


    /**
     * Should be called by the Action that wants to display the Interstitial.
     */
    public static void showIfLoaded(TaRichActivity activity) {
        if (mPublisherInterstitialAd != null) {
            Tracker adTracker = Tracker.load();
            // The counter may have changed since loading. If it is below the threshold, the ad is
            // discarded unshown below.
            if (adTracker.shouldShow(screenViewThreshold)) {
                // The counter is reset and saved before the ad is shown, so the next ad needs a
                // full threshold of new screen views.
                adTracker.showAd();
                mPublisherInterstitialAd.show(activity);
            }
            mPublisherInterstitialAd = null; // nullify it anyway to avoid showing it again
        } else {
            GLog.w(LoadInterstitial.class, "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * This persists the number of times screen view happens.
     */
    public static void trackInterstitialConditions() {
        Tracker adTracker = Tracker.load();
        // Each call reads the stored value afresh, adds one and writes it back.
        adTracker.screenViewCount++;
        // limit screenViewCount, avoiding overflow
        if (adTracker.screenViewCount > 1000) adTracker.screenViewCount = 0;
        adTracker.save();
        int screenViewCount = adTracker.screenViewCount;

        TaLog.i(LoadInterstitial.class, "Interstitial tracking: screenViewCount = " + screenViewCount);
    }



    // Helper class for tracking interstitial Ads. Handles conditions and persistence.
    private static class Tracker {
        private static final String FIELD_SCREEN_VIEW_COUNT = "screenViewCount";

        /**
         * The whole stored object is kept, so save rewrites any other fields it held along with
         * the count.
         */
        private TaJsonObject json;
        private int screenViewCount;

        private void save() {
            json.put(FIELD_SCREEN_VIEW_COUNT, screenViewCount);
            DbMap.put("interstitial_tracker", json.toString());
        }

        private void showAd() {
            // reset counters
            screenViewCount = 0;

            save();
        }

        private boolean shouldShow(int screenViewThreshold) {
            // Inclusive: a count of 50 with a threshold of 50 shows.
            boolean shouldShow = screenViewCount >= screenViewThreshold;

            GLog.i(getClass(), "Interstitial checking: screenViewCount = " +
                    screenViewCount + "/" + screenViewThreshold);

            return shouldShow;
        }

        private static Tracker load() {
            Tracker adTracker = new Tracker();
            // These defaults remain when nothing is stored or when the stored text fails to parse.
            adTracker.json = new TaJsonObject();
            adTracker.screenViewCount = 0;

            String storedStr = DbMap.get("interstitial_tracker");
            if (storedStr != null) {
                try {
                    adTracker.json = new TaJsonObject(storedStr);
                    adTracker.screenViewCount = adTracker.json.getInt(FIELD_SCREEN_VIEW_COUNT, 0);
                } catch (JSONException e) {
                    GLog.e(Tracker.class, "Use default tracker value", e);
                }
            }
            return adTracker;
        }
    }
}
