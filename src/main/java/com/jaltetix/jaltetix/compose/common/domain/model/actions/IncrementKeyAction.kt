/*
 * Increments a cache counter named by the JSON "key" field, using a CacheKeyManager built on the
 * application context.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.service.CacheKeyManager
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class IncrementKeyAction(
    override val jsonObject: JSONObject
): Action() {
    override val isRootNavigation: Boolean = false

    fun execute() {
        // When no key string is found, nothing happens and no manager is created.
        jsonObject.nullableString("key")?.let {
            val cacheKeyManager = CacheKeyManager(App.context())
            cacheKeyManager.incrementKey(it)
        }
    }
}
