/*
 * Decides whether a banner should show by checking a persisted flag through CacheKeyManager, then
 * a permission through PermissionsService.
 */
package com.jaltetix.jaltetix.compose.domain.usecase

import com.jaltetix.jaltetix.compose.domain.model.components.common.CacheKey
import com.jaltetix.jaltetix.compose.service.CacheKeyManager
import com.jaltetix.jaltetix.compose.service.PermissionsService

import javax.inject.Inject

class CheckBannerVisibilityUseCase @Inject constructor(
    private val cacheKeyManager: CacheKeyManager,
    private val permissionsService: PermissionsService
) {
    /**
     * A stored flag hides the banner first; otherwise perform shows it only while that permission
     * is missing, and a key with neither value nor perform always shows.
     */
    operator fun invoke(cacheKey: CacheKey): Boolean {
        cacheKey.value?.let {
            if (cacheKeyManager.checkKey(it)) {
                return false
            }
        }
        cacheKey.perform?.let {
            return !permissionsService.checkPermissionGiven(it)
        }
        return true
    }
}
