/*
 * Persists per-key boolean flags in a private SharedPreferences file: incrementKey marks a key,
 * checkKey reports whether it is marked, and CheckBannerVisibilityUseCase relies on that to hide
 * banners.
 */
package com.jaltetix.jaltetix.compose.service

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException

class CacheKeyManager(context: Context) {
    private var sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun incrementKey(key: String) {
        try {
            val prefsEditor = sharedPreferences.edit()
            // Stores true rather than a count, so repeated calls leave the same state.
            prefsEditor.putBoolean(key, true)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a checkKey right after this sees the flag.
            prefsEditor.apply()
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
    }

    fun checkKey(key: String): Boolean {
        var value = false
        try {
            // A key never marked reads as false.
            value = sharedPreferences.getBoolean(key, false)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
        return value
    }

    companion object {
        private const val SHARED_PREFERENCES_NAME = "cacheKeyManager"
    }
}
