/*
 * Records purchase values under string keys in two places, TaDbValue and a private
 * SharedPreferences file. Values are read back from the preferences file only.
 */
package com.jaltetix.jaltetix.compose.base.service

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.database.TaDbValue
import java.io.IOException

class PurchaseManager(val context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun savePurchase(key: String, value: String) {
        try {
            // TaDbValue is written first. If that call throws IOException, the preferences write
            // is skipped and only the log entry remains.
            TaDbValue.set(key, value)
            with(sharedPreferences.edit()) {
                putString(key, value)
                apply()
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
    }

    fun getPurchase(key: String): String? {
        try {
            // Returns null when the key was never saved here.
            return sharedPreferences.getString(key, null)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
            return null
        }
    }

    companion object {
        private const val SHARED_PREFERENCES_NAME = "purchaseIDManager"
    }
}
