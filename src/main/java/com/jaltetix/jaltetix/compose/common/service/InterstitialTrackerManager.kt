/*
 * Keeps one date string under a single key in a private SharedPreferences file, so it survives app
 * restarts. updateDate overwrites it and getDate reads it back, giving null until the first write.
 * Both catch IOException and log its message to Crashlytics.
 */
package com.jaltetix.jaltetix.compose.common.service

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException

class InterstitialTrackerManager(context: Context) {
    private val sharedPreferences = context.getSharedPreferences(
        SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE
    )

    /**
     *  Update the date of the last interstitial show.
     */
    fun updateDate(date: String) {
        try {
            val editor = sharedPreferences.edit()
            editor.putString(INTERSTITIAL_KEY, date)
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a following getDate already sees the new string.
            editor.apply()
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
    }

    /**
     * Get the date of the last interstitial show.
     */
    fun getDate(): String? {
        return try {
            sharedPreferences.getString(INTERSTITIAL_KEY, null)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
            null
        }
    }

    companion object {
        private const val SHARED_PREFERENCES_NAME = "interstitialTrackerManager"
        private const val INTERSTITIAL_KEY = "interstitial_last_shown_date"
        const val DATE_FORMAT = "yyyy-MM-dd"
    }
}
