/*
 * Pairs the inherited interstitial handling with an in-memory map from string keys to
 * ChatCacheableWaterfall objects. Setting a key overwrites its previous entry, and a missing key
 * reads as null. resetCachedAds empties the whole map at once rather than one key, and the map
 * starts empty with each instance.
 */
package com.jaltetix.jaltetix.compose.chat.service

import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.component.type.ad.ChatCacheableWaterfall
import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckInterstitialShownTodayUseCase
import com.jaltetix.jaltetix.compose.common.domain.usecase.UpdateInterstitialShownDateUseCase
import javax.inject.Singleton

@Singleton
class ChatAdManager constructor(repository: Repository,
            checkInterstitialShownToday: CheckInterstitialShownTodayUseCase,
            updateInterstitialShownDate: UpdateInterstitialShownDateUseCase) :
    InterstitialHandler(repository, checkInterstitialShownToday, updateInterstitialShownDate) {

    private val cachedAds: HashMap<String, ChatCacheableWaterfall> = HashMap()

    fun getCachedAd(key: String) : ChatCacheableWaterfall? {
        return cachedAds[key]
    }

    fun setCachedAd(key: String, ad: ChatCacheableWaterfall) {
        cachedAds[key] = ad
    }

    fun resetCachedAds() {
        cachedAds.clear()
    }
}
