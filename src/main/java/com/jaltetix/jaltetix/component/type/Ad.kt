/*
 * Sets up an ad component. initFromJson lets the base controller read the JSON, stores optional
 * per-side paddings in public fields, then passes this controller and a TaJsonObject built from
 * the JSON to CacheableWaterfall. Any exception during that setup is recorded with Crashlytics
 * instead of being thrown to the caller. A counter kept in DbMap decides when to offer the ad-free
 * subscription dialog.
 */
package com.jaltetix.jaltetix.component.type

import android.app.AlertDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.type.ad.CacheableWaterfall
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

class Ad(
    activity: TaRichActivity
) : ComponentController (
    activity,
    TaLayout(activity)
) {

    /**
     * Set only when the JSON has a "paddings" object; each side is read on its own, so any of them
     * may stay null.
     */
    var topPadding: Int? = null
    var bottomPadding: Int? = null
    var leftPadding: Int? = null
    var rightPadding: Int? = null

    companion object {
        /**
         * DbMap key whose value is a decimal count stored as a string.
         */
        private const val AD_PURCHASE_DIALOG_VIEW_COUNT = "adPurchaseDialogViewCount"
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        try {
            super.initFromJson(jsonObject)
            jsonObject["paddings"].getPresence()?.also {
                leftPadding = it.getNullableDp("left")
                topPadding = it.getNullableDp("top")
                rightPadding = it.getNullableDp("right")
                bottomPadding = it.getNullableDp("bottom")
            }
            TaLog.t(javaClass, "Ad units: $jsonObject")
            CacheableWaterfall.instance(this, TaJsonObject(jsonObject), 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Narrows the base view to the TaLayout passed to the constructor.
     */
    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    private fun showAdPurchaseDialog() {
        val viewCount = DbMap[AD_PURCHASE_DIALOG_VIEW_COUNT]
        // Shown when never counted yet, and again at the 20th and 50th view
        if (viewCount == null || viewCount.toInt() == 20 || viewCount.toInt() == 50) {
            val activity = getActivity()
            // Avoids showing a dialog over an activity that is finishing or already destroyed.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // Both buttons increment the counter before dismissing, so declining and
                // subscribing each count as one view.
                AlertDialog.Builder(context)
                    .setTitle("Tired of seeing ads?")
                    .setMessage("Rosterly allows you to use our app ad free by purchasing an annual subscription.")
                    .setNegativeButton("No Thanks") { dialog, _ ->
                        incrementAdDialogViewCount()
                        dialog.dismiss()
                    }
                    .setPositiveButton("Subscribe") { dialog, _ ->
                        incrementAdDialogViewCount()
                        activity.startActivity(ComponentDetailScreen.intent("https://www.app.example/users/current/remove_ads.json?_detail=v1"))
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Reads the stored count and writes it back plus one, starting at "1" when absent; for example
     * "19" becomes "20", which the check in showAdPurchaseDialog accepts.
     */
    private fun incrementAdDialogViewCount() {
        val viewCount = DbMap[AD_PURCHASE_DIALOG_VIEW_COUNT]
        if (viewCount == null) {
            DbMap.put(AD_PURCHASE_DIALOG_VIEW_COUNT, "1")
        } else {
            DbMap.put(AD_PURCHASE_DIALOG_VIEW_COUNT, (viewCount.toInt() + 1).toString())
        }
    }

}
