/*
 * Adds an in-memory map from string keys to ComposeCacheableWaterfall objects on top of the
 * interstitial handling inherited from InterstitialHandler. Setting a key replaces any earlier
 * entry, and a missing key reads as null. resetCachedAd drops one key only, and nothing is
 * persisted, so each instance starts with an empty map.
 */
package com.jaltetix.jaltetix.compose.chat.service

import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.component.type.ad.ComposeCacheableWaterfall
import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckInterstitialShownTodayUseCase
import com.jaltetix.jaltetix.compose.common.domain.usecase.UpdateInterstitialShownDateUseCase
import javax.inject.Singleton

@Singleton
class AdManager constructor(repository: Repository,
            checkInterstitialShownToday: CheckInterstitialShownTodayUseCase,
            updateInterstitialShownDate: UpdateInterstitialShownDateUseCase) :
        InterstitialHandler(repository, checkInterstitialShownToday, updateInterstitialShownDate) {

    private val cachedAds: HashMap<String, ComposeCacheableWaterfall> = HashMap()

    fun getCachedAd(key: String) : ComposeCacheableWaterfall? {
        return cachedAds[key]
    }

    fun setCachedAd(key: String, ad: ComposeCacheableWaterfall) {
        cachedAds[key] = ad
    }

    fun resetCachedAd(key: String) {
        cachedAds.remove(key)
    }
}
