/*
 * Keeps boolean flags per key in a private SharedPreferences file. incrementKey marks a key and
 * checkKey reads it back, and CheckBannerVisibilityUseCase uses these flags to hide banners.
 */
package com.jaltetix.jaltetix.compose.base.service

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException

class CacheKeyManager(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * This stores true rather than a count, so calling it again leaves the same value. apply makes
     * the value visible to checkKey at once while the disk write finishes in the background.
     */
    fun incrementKey(key: String) {
        try {
            with(sharedPreferences.edit()) {
                putBoolean(key, true)
                apply()
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
    }

    fun checkKey(key: String): Boolean {
        try {
            // A key that was never stored reads as false.
            return sharedPreferences.getBoolean(key, false)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
            return false
        }
    }

    companion object {
        private const val SHARED_PREFERENCES_NAME = "cacheKeyManager"
    }
}
