/*
 * Stores a subscription expiry as a Long in a private SharedPreferences file and reads it back. A
 * value that is missing or negative is returned as null.
 */
package com.jaltetix.core.data.helper

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException

class SubscriptionHelper(val context: Context) {

    companion object {
        private const val SHARED_PREFERENCES_NAME = "jalteTixSubExp"
        const val AD_SUB_EXP = "subscriptionExp"
        const val AD_SUB_AUTO_RENEW = "subscriptionAutoRenew"
        const val AD_SUB_EXP_TIME = "subscriptionExpTime"
    }

    /**
     * The file is opened once per helper instance, and MODE_PRIVATE limits it to this app.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun saveSubscriptionExpiry(value: Long) {
        try {
            val editor = sharedPreferences.edit()
            editor.putLong(AD_SUB_EXP, value)
            // apply() updates memory at once and writes to disk asynchronously, so a read right
            // after this already sees the value.
            editor.apply()
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
    }

    fun getSubscriptionExpiry(): Long? {
        return try {
            // -1 is the default for an absent key, so absence and any stored negative value both
            // give null; saving -5 then reading gives null.
            val value = sharedPreferences.getLong(AD_SUB_EXP, -1L)
            return if (value < 0) null
            else value
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
            null
        }
    }
}
