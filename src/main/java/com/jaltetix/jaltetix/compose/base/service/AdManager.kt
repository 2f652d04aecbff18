/*
 * Holds one preloaded interstitial ad and decides when to show it, and keeps an in-memory cache of
 * waterfalls by key. instantiateInterstitial may first fetch club settings, then setUpInterstitial
 * loads an ad into mPublisherInterstitialAd. trackInterstitialConditions counts screen views, and
 * Tracker persists that count in DbMap. showIfLoaded shows the held ad only once the count reaches
 * screenViewThreshold. After showing, it resets the count and drops the ad, so the caller must
 * request a new one.
 */
package com.jaltetix.jaltetix.compose.base.service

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
import com.jaltetix.jaltetix.component.type.ad.ComposeCacheableWaterfall
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@Singleton
class AdManager(
    private val repository: Repository
) {
    /**
     * Keys are chosen by callers. Setting a key replaces its entry, and entries stay until
     * resetCachedAd removes them.
     */
    private val cachedAds: HashMap<String, ComposeCacheableWaterfall> = HashMap()
    private var mPublisherInterstitialAd: InterstitialAd? = null
    private val tracker: Tracker = Tracker.load()
    /**
     * Default of 50 views between ads. updateThreshold can change it, but the value is not
     * persisted.
     */
    private var screenViewThreshold = 50

    fun getCachedAd(key: String): ComposeCacheableWaterfall? {
        return cachedAds[key]
    }

    fun setCachedAd(key: String, ad: ComposeCacheableWaterfall) {
        cachedAds[key] = ad
    }

    fun resetCachedAd(key: String) {
        cachedAds.remove(key)
    }

    /**
     * Show the interstitial ad if it's loaded. Returns true
     * if required conditions for showing the ad are satisfied, otherwise returns false.
     */
    fun showIfLoaded(activity: BaseActivity): Boolean {
        // Stays false when no ad is held, even if enough views have been counted.
        var shouldShow = false
        if (mPublisherInterstitialAd != null) {
            shouldShow = shouldShowInterstitial()
            if (shouldShow) {
                // Sets the count to 0 and saves it before the ad is displayed, so the next ad
                // needs another full threshold of views.
                tracker.showAd()
                mPublisherInterstitialAd?.show(activity)
                // A shown ad is dropped; one that the threshold blocks is kept for a later call.
                mPublisherInterstitialAd = null
            }
        } else Log.w(javaClass.name, "The interstitial wasn't loaded yet.")

        return shouldShow
    }

    fun trackInterstitialConditions() {
        tracker.incrementViewCount()
        // Reset view count when it reaches a number greater than 1000
        if (tracker.screenViewCount() > 1000) {
            tracker.resetViewCount()
        }
        // Saved on every view so the count survives process restarts.
        tracker.save()
        Log.i(this.javaClass.name, "Interstitial tracking: screenViewCount = " + tracker.screenViewCount())
    }

    fun shouldShowInterstitial(): Boolean {
        return tracker.shouldShow(screenViewThreshold)
    }

    fun instantiateInterstitial(activity: BaseActivity, params: AdParams) {
        val clubId = params.clubId
        if (clubId == null) {
            setUpInterstitial(activity, params)
        } else {
            // For example, clubId 7 with associationIds [3, 9] gives
            // "club_id=7&governing_body_ids[]=3&governing_body_ids[]=9".
            var query = "club_id=$clubId"
            for (associationId in params.associationIds) {
                query += "&governing_body_ids[]=$associationId"
            }

            val path = Build.INSTANCE.taaPathPrefix + "/app_settings.json?$query"
            // The settings request runs in a new coroutine, so this method returns before any ad
            // is requested.
            CoroutineScope(Dispatchers.Main).launch {
                val response = repository.genericGetNetworkCall(path)
                when (response) {
                    is CallResult.Success -> {
                        val data = response.data as JSONObject
                        val adDisabled = data.nullableBoolean("adDisabled")
                        // Only an explicit false enables ads. A missing key, true, or a failed
                        // call leaves no ad loaded.
                        if (adDisabled != null && !adDisabled) {
                            setUpInterstitial(activity, params)
                        }
                    }
                    else -> {
                        Log.e(this.javaClass.name, "Failed getting ad settings")
                    }
                }
            }
        }
    }

    private fun setUpInterstitial(activity: BaseActivity, params: AdParams) {
        // If an ad is already held, no new request is made.
        if (mPublisherInterstitialAd != null) return

        val adRequestBuilder = AdManagerAdRequest.Builder()
        adRequestBuilder.addCustomTargeting("gender", params.gender.getDfpCustomValue())
        adRequestBuilder.addCustomTargeting("age_range", params.dfpAgeRange)
        // A null clubId is sent as the string "null".
        adRequestBuilder.addCustomTargeting("club_id", params.clubId.toString())
        adRequestBuilder.addCustomTargeting("sports", params.sportName)
        adRequestBuilder.addCustomTargeting("club_admin", params.isAdmin.toString())
        adRequestBuilder.addCustomTargeting("ad_impl_version", "1")

        val adRequest = adRequestBuilder.build()

        InterstitialAd.load(
            activity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    Log.i(this.javaClass.name, "********** DFP interstitial loaded")
                    // The ad is kept for showIfLoaded. On failure the field stays null, and
                    // showIfLoaded returns false until another load succeeds.
                    mPublisherInterstitialAd = interstitialAd
                }

                override
                fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.i(this.javaClass.name, "********** DFP interstitial failed to load")
                }
            })
    }

    fun updateThreshold(threshold: Int) {
        screenViewThreshold = threshold
    }

    /**
     * Interstitial display tracker. Currently, only screen view count is tracked.
     */
    private class Tracker {

        /**
         * Mirrors the stored object. save writes screenViewCount into it before storing the whole
         * object, so any other fields read at load are kept.
         */
        private var json: JSONObject? = null
        private var screenViewCount = 0

        fun save() {
            json?.put(FIELD_SCREEN_VIEW_COUNT, screenViewCount)
            // Uses the same DbMap key that load reads.
            DbMap.put("interstitial_tracker", json.toString())
        }

        fun showAd() {
            // Reset the counter
            screenViewCount = 0
            save()
        }

        // The ad should display when the number of views since
        // the ad was last displayed is equal or greater than the threshold
        fun shouldShow(screenViewThreshold: Int): Boolean {
            Log.i(this.javaClass.name, "Interstitial checking: screenViewCount = $screenViewCount/$screenViewThreshold")
            return screenViewCount >= screenViewThreshold
        }

        fun incrementViewCount() {
            screenViewCount++
        }

        fun resetViewCount() {
            screenViewCount = 0
        }

        fun screenViewCount(): Int {
            return screenViewCount
        }

        companion object {

            private const val FIELD_SCREEN_VIEW_COUNT = "screenViewCount"

            fun load(): Tracker {
                val tracker = Tracker()
                tracker.json = JSONObject()
                tracker.screenViewCount = 0
                // A missing entry, unparseable JSON, or an absent field each leaves the count at
                // 0. A parse failure also leaves the empty JSONObject in place.
                val jsonString = DbMap.get("interstitial_tracker")
                if (jsonString != null) {
                    try {
                        tracker.json = JSONObject(jsonString)
                        tracker.screenViewCount = tracker.json?.nullableInt(FIELD_SCREEN_VIEW_COUNT) ?: 0
                    } catch (e: JSONException) {
                        Log.e(Tracker::class.java.name, "Use default tracker value", e)
                    }
                }
                return tracker
            }
        }
    }
}
