/*
 * Keeps chat ad waterfalls in an in-memory map keyed by string. setCachedAd replaces an existing
 * entry, and resetCachedAds empties the whole map at once rather than one key at a time.
 */
package com.jaltetix.jaltetix.compose.base.service

import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.component.type.ad.ChatCacheableWaterfall
import javax.inject.Singleton

@Singleton
class ChatAdManager(
    private val repository: Repository
) {
    private val cachedAds: HashMap<String, ChatCacheableWaterfall> = HashMap()

    fun getCachedAd(key: String): ChatCacheableWaterfall? {
        return cachedAds[key]
    }

    fun setCachedAd(key: String, ad: ChatCacheableWaterfall) {
        cachedAds[key] = ad
    }

    fun resetCachedAds() {
        cachedAds.clear()
    }
}
