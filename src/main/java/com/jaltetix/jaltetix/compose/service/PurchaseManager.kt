/*
 * Records purchase values under string keys, writing each to TaDbValue and to a private
 * SharedPreferences file, while reads come only from the SharedPreferences copy.
 */
package com.jaltetix.jaltetix.compose.service

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.database.TaDbValue

import java.io.IOException

class PurchaseManager(val context: Context) {

    companion object {
        private const val SHARED_PREFERENCES_NAME = "purchaseIDManager"
    }

    private var sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun savePurchase(key: String, value: String) {
        try {
            // Runs before the preferences write, so an IOException thrown here is logged and the
            // preferences copy is left unchanged.
            TaDbValue.set(key, value)

            val prefsEditor = sharedPreferences.edit()
            prefsEditor.putString(key, value)
            prefsEditor.apply()
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
    }

    fun getPurchase(key: String) : String? {
        var value : String? = null
        try {
            // Returns null when the key was never saved.
            value = sharedPreferences.getString(key, null)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
        return value
    }
}
