/*
 * Decides whether the banner tied to a CacheKey is shown. A stored cache flag hides it first.
 * Otherwise a named permission hides it once that permission is granted. With neither field set,
 * the banner shows.
 */
package com.jaltetix.jaltetix.compose.base.domain.usecase

import com.jaltetix.jaltetix.compose.base.service.CacheKeyManager
import com.jaltetix.jaltetix.compose.base.service.PermissionsService
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CacheKey
import javax.inject.Inject

class CheckBannerVisibilityUseCase @Inject constructor(
    private val cacheKeyManager: CacheKeyManager,
    private val permissionsService: PermissionsService,
)  {
    operator fun invoke(cacheKey: CacheKey): Boolean {

        // The stored flag is checked before the permission. For example, with value stored and
        // perform set, the result is false and PermissionsService is never asked.
        cacheKey.value?.let {
            if (cacheKeyManager.checkKey(it)) return false
        }
        cacheKey.perform?.let {
            return !permissionsService.checkPermissionGiven(it)
        }

        return true
    }
}
