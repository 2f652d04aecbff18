/*
 * Ad slot for Compose-based screens, following the same steps as the chat variant but using
 * ComposeCacheableWaterfall. Initialization reads optional paddings and then reuses or creates a
 * waterfall cached under the constructor key. The whole initialization sits in a try block that
 * reports any exception to Crashlytics instead of propagating it. The subscription prompt is gated
 * by the same persisted DbMap count.
 */
package com.jaltetix.jaltetix.component.type

import android.app.Activity
import android.app.AlertDialog

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.component.ComposeComponentController
import com.jaltetix.jaltetix.component.type.ad.ComposeCacheableWaterfall
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

import org.json.JSONObject

class ComposeAd(activity: BaseActivity, private val key: String) : ComposeComponentController(activity, TaLayout(activity)) {

    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    /**
     * Each side stays null unless "paddings" supplies it.
     */
    var leftPadding : Int? = null
    var topPadding : Int? = null
    var rightPadding : Int? = null
    var bottomPadding : Int? = null

    override fun initFromJson(jsonObject: JSONObject) {
        // A failure at any step is recorded and swallowed, so paddings set before the failure
        // stay, and the waterfall may never be attached.
        try {
        super.initFromJson(jsonObject)

        TaKJsonObject(jsonObject).get("paddings").getPresence()?.let {
            leftPadding = it.getNullableDp("left")
            topPadding = it.getNullableDp("top")
            rightPadding = it.getNullableDp("right")
            bottomPadding = it.getNullableDp("bottom")
        }

        TaLog.t(javaClass, "Ad units: $jsonObject")

        // Reuse the cached waterfall for this key, or create and cache a new one
        val adManager = activity.adManager
        val cachedAd = adManager.getCachedAd(key)
        if (cachedAd != null) {
            // The cached waterfall is re-parented to this controller.
            cachedAd.changeParent(this)
        } else {
            ComposeCacheableWaterfall(this, TaJsonObject(jsonObject)).apply {
                // The new waterfall is cached as soon as it is constructed.
                adManager.setCachedAd(key, this)
            }
        }
        } catch(e: Exception) {
            // The exception is reported and initialization simply ends with no rethrow.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun showAdPurchaseDialog() {
        val adDialogCount = DbMap.get(AD_PURCHASE_DIALOG_VIEW_COUNT)
        // The prompt appears only with no stored count, or a count of exactly 20 or 50.
        if( adDialogCount == null || adDialogCount.toInt() == 20 ||
            adDialogCount.toInt() == 50) {
            (activity as? Activity)?.let {
                if (activity.isDestroyed || activity.isFinishing) {
                    // return@let leaves only the let block; the effect matches returning, because
                    // nothing follows it.
                    return@let
                }
                val alertDialog = AlertDialog.Builder(context)
                    .setTitle("Tired of seeing ads?")
                    .setMessage("RosterHub allows you to use our app ad free by purchasing an annual subscription.")
                    .setNegativeButton("No Thanks") { dialog, which ->
                        incrementAdDialogViewCount()
                        dialog.dismiss()
                    }
                    .setPositiveButton("Subscribe") { dialog, which ->
                        incrementAdDialogViewCount()
                        // `it` is the activity after the cast, used to start the detail screen.
                        it.startActivity(ComponentDetailScreen.intent("https://www.rosterhub.example/users/current/remove_ads.json?_detail=v1"))
                        dialog.dismiss()
                    }
                    .create()
                alertDialog.show()
            }
        }
    }

    /**
     * A missing count becomes "1"; otherwise the parsed value is stored plus one, for example "50"
     * becomes "51".
     */
    private fun incrementAdDialogViewCount() {
        val currentAdDialogViewCount = DbMap.get(AD_PURCHASE_DIALOG_VIEW_COUNT)
        if (currentAdDialogViewCount == null) {
            DbMap.put(AD_PURCHASE_DIALOG_VIEW_COUNT, "1")
        } else {
            val newAdDialogViewCount = currentAdDialogViewCount.toInt().plus(1)
            DbMap.put(AD_PURCHASE_DIALOG_VIEW_COUNT, newAdDialogViewCount.toString())
        }
    }

    companion object {
        /**
         * DbMap key read by the dialog gate and written by the increment.
         */
        private const val AD_PURCHASE_DIALOG_VIEW_COUNT = "adPurchaseDialogViewCount"
    }
}
