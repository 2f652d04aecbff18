package com.jaltetix.jaltetix.compose.domain.model.actions

import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.service.CacheKeyManager
import com.jaltetix.jaltetix.compose.service.util.nullableString

import org.json.JSONObject

/**
 * Action to increment a key in the cache
 *
 * @property jsonObject The JSON object representing the action
 */
data class IncrementKeyAction(override val jsonObject: JSONObject) : Action() {
    private var isRootNavigation = false

    override fun isRootNavigation(): Boolean = isRootNavigation

    /**
     * Does nothing when "key" is absent or reads as null.
     */
    fun execute() {
        val key = jsonObject.nullableString("key")
        if (key != null) {
            val context = App.context()
            // A fresh CacheKeyManager is built on every call from the application context.
            val cacheKeyManager = CacheKeyManager(context)
            cacheKeyManager.incrementKey(key)
        }
    }
}
