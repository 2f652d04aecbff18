/*
 * Keeps ad waterfalls in a memory map by string key for later lookup; getCachedAd returns null for
 * a key never set or already reset.
 */
package com.jaltetix.jaltetix.compose.service

import com.jaltetix.jaltetix.component.type.ad.ComposeCacheableWaterfall

import javax.inject.Singleton

@Singleton
class AdManager {

    private val cachedAds: HashMap<String, ComposeCacheableWaterfall> = hashMapOf()

    fun getCachedAd(key: String): ComposeCacheableWaterfall? = cachedAds[key]

    fun setCachedAd(key: String, ad: ComposeCacheableWaterfall) {
        // Setting an existing key replaces the earlier ad.
        cachedAds[key] = ad
    }

    fun resetCachedAd(key: String) {
        cachedAds.remove(key)
    }
}
