/*
 * Decides when a full-screen Google Mobile Ads interstitial is loaded and shown, using a stored
 * screen-view counter and a once-per-day check. Callers report each screen view through
 * trackInterstitialConditions, preload with instantiateInterstitial, and later call showIfLoaded.
 * Nothing loads or shows until the count reaches screenViewThreshold and no interstitial is marked
 * as shown today. When the params carry a club id, a remote app settings request must first report
 * ads as not disabled. The loaded ad is held in one field until showIfLoaded consumes it, and
 * showing it resets the counter to zero.
 */
package com.jaltetix.jaltetix.compose.chat.service

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.component.type.ad.AdParams
import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckInterstitialShownTodayUseCase
import com.jaltetix.jaltetix.compose.common.domain.usecase.UpdateInterstitialShownDateUseCase
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Handle the state of the interstitial ad.
 */
abstract class InterstitialHandler(private val repository: Repository,
                                   private val checkInterstitialShownToday: CheckInterstitialShownTodayUseCase,
                                   private val updateInterstitialShownDate: UpdateInterstitialShownDateUseCase) {
    /**
     * Holds the loaded ad from the load callback until showIfLoaded clears it; while it is
     * non-null, setUpInterstitial starts no new request.
     */
    private var mPublisherInterstitialAd: InterstitialAd? = null
    /**
     * Each handler instance loads its own Tracker, so counts in memory are per instance, while the
     * stored value under the tracker key is shared.
     */
    private val tracker: Tracker = Tracker.load()
    /**
     * Screen views needed before an ad qualifies; the check uses >=, so with the default 50 a
     * count of 49 fails and 50 passes.
     */
    private var screenViewThreshold = 50

    fun updateThreshold(threshold: Int) {
        screenViewThreshold = threshold
    }

    /**
     * Shows the ad only when the condition is matched.
     */
    fun showIfLoaded(activity: Activity): Boolean {
        if (mPublisherInterstitialAd != null) {
            // Conditions are checked again here, because the count or the shown-today date may
            // have changed since the ad was loaded.
            val show = shouldShowInterstitial()
            if (show) {
                tracker.showAd()
                updateInterstitialShownDate()
                mPublisherInterstitialAd?.show(activity)
            }
            // The held ad is dropped even when it was not shown, so a later display needs a new
            // instantiateInterstitial call.
            mPublisherInterstitialAd = null
            return show
        } else {
            Log.w(javaClass.name, "The interstitial wasn't loaded yet.")
        }
        return false
    }

    /**
     * Each call will increase the screenViewCount by 1.
     * After [screenViewThreshold] screen views, a new interstitial ad may be shown.
     */
    fun trackInterstitialConditions() {
        tracker.incrementViewCount()
        // For example, a count of 1001 becomes 0, and no ad qualifies until the threshold is
        // reached again.
        if (tracker.screenViewCount() > 1000) {
            // Reset the counter once it grows large
            tracker.resetViewCount()
        }
        // Writes the count back under the tracker key, so a later Tracker.load sees it.
        tracker.save()
        Log.i(javaClass.name, "Interstitial tracking: screenViewCount = " + tracker.screenViewCount())
    }

    /**
     * Both conditions are required: a reached threshold and no interstitial recorded for today;
     * the tracker is checked first and logs the current count.
     */
    private fun shouldShowInterstitial(): Boolean {
        return tracker.shouldShow(screenViewThreshold)
            && !checkInterstitialShownToday()
    }

    fun instantiateInterstitial(activity: Context, params: AdParams) {
        if (shouldShowInterstitial()) {
            if (params.clubId == null) {
                setUpInterstitial(activity, params)
                return
            }
            // first checking for app settings, if it will show ad
            var query = "club_id=${params.clubId}"
            for (id in params.associationIds) {
                query += "&governing_body_ids[]=$id"
            }
            val url = "${Build.INSTANCE.taaPathPrefix}/app_settings.json?$query"
            // Runs on the main dispatcher in a new scope not tied to the caller, so the request
            // outlives the caller and setUpInterstitial runs on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                val result = repository.genericGetNetworkCall(url)
                if (result is CallResult.Success) {
                    // Only an explicit false loads the ad; true or a missing value (null) leaves
                    // it unloaded, as does a failed request.
                    nullableBoolean(result.data, "adDisabled").let {
                        if (it == false)
                            setUpInterstitial(activity, params)
                    }
                } else {
                    Log.e(javaClass.name, "Failed getting ad settings")
                }
            }
        }
    }


    private fun setUpInterstitial(activity: Context, params: AdParams) {
        // Skips a new request while an earlier ad is still held, so only one ad is kept at a time.
        if (mPublisherInterstitialAd != null)
            return
        val adBuilder = AdManagerAdRequest.Builder()
        // Targeting values come from the caller's AdParams; a null clubId is sent as the text
        // null.
        adBuilder.addCustomTargeting("gender", params.gender.dfpCustomValue)
        adBuilder.addCustomTargeting("age_range", params.dfpAgeRange)
        adBuilder.addCustomTargeting("club_id", params.clubId.toString())
        adBuilder.addCustomTargeting("sports", params.sportName)
        adBuilder.addCustomTargeting("club_admin", params.isAdmin.toString())
        adBuilder.addCustomTargeting("ad_impl_version", "1")
        InterstitialAd.load(
            activity,
            "/AD_MANAGER_NETWORK_CODE/jaltetix.interstitial",
            adBuilder.build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    Log.i(javaClass.name, "********** DFP interstitial loaded")
                    // Stores the ad for showIfLoaded; a failed load leaves the field null, so a
                    // later instantiateInterstitial can try again.
                    mPublisherInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.i(javaClass.name, "********** DFP interstitial failed to load")
                }
            })
    }

    @Singleton
    private class Tracker {
        /**
         * Holds the stored JSON object; save puts the count into it, so other fields that load
         * read are written back unchanged.
         */
        private var json: JSONObject? = null
        private var screenViewCount = 0
        fun screenViewCount(): Int {
            return screenViewCount
        }

        fun incrementViewCount() {
            screenViewCount++
        }

        fun resetViewCount() {
            screenViewCount = 0
        }

        fun save() {
            json?.put(FIELD_SCREEN_VIEW_COUNT, screenViewCount)
            DbMap.put(PREF_KEY, json.toString())
        }

        /**
         * Zeroes and saves the count, so after each shown ad a new threshold cycle begins.
         */
        fun showAd() {
            screenViewCount = 0
            save()
        }

        fun shouldShow(screenViewThreshold: Int): Boolean {
            Log.i(javaClass.name,
                    "Interstitial checking: screenViewCount = " + screenViewCount + "/" + screenViewThreshold)
            return screenViewCount >= screenViewThreshold
        }

        companion object {
            private const val PREF_KEY = "interstitial_tracker"
            private const val FIELD_SCREEN_VIEW_COUNT = "screenViewCount"
            /**
             * Starts from an empty object and a zero count; a missing key or JSON that fails to
             * parse keeps those defaults, and a parsed object without the count field also gives
             * 0.
             */
            fun load(): Tracker {
                val tracker = Tracker()
                tracker.json = JSONObject()
                tracker.screenViewCount = 0
                val jsonStr = DbMap[PREF_KEY]
                if (jsonStr != null) {
                    try {
                        tracker.json = JSONObject(jsonStr)
                        tracker.screenViewCount = tracker.json?.let { nullableInt(it, FIELD_SCREEN_VIEW_COUNT) } ?: 0
                    } catch (e: JSONException) {
                        Log.e(Tracker::class.java.name, "Use default tracker value", e)
                    }
                }
                return tracker
            }
        }
    }
}
