/*
 * Ad slot for the chat screen. It reads optional per-side paddings, then attaches itself to an ad
 * waterfall cached in the activity's ad manager under the constructor key. The first ChatAd for a
 * key creates and caches a ChatCacheableWaterfall. Later instances with the same key take over the
 * cached one through changeParent and do not build a new waterfall. A separate helper shows a
 * subscription prompt gated by a view count kept in DbMap.
 */
package com.jaltetix.jaltetix.component.type

import android.app.Activity
import android.app.AlertDialog

import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.component.ChatComponentController
import com.jaltetix.jaltetix.component.type.ad.ChatCacheableWaterfall
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

import org.json.JSONObject

class ChatAd(activity: ChatActivity, private val key: String) : ChatComponentController(activity, TaLayout(activity)) {

    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    /**
     * Each side stays null unless "paddings" supplies it, and each side is set independently.
     */
    var leftPadding: Int? = null
    var topPadding: Int? = null
    var rightPadding: Int? = null
    var bottomPadding: Int? = null

    override fun initFromJson(jsonObject: JSONObject) {
        // The base controller is initialized before any waterfall sees this instance.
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
            // The cached waterfall is handed to this controller as its new parent.
            cachedAd.changeParent(this)
        } else {
            // apply returns the new waterfall, which is cached right after it is constructed.
            ChatCacheableWaterfall(this, TaJsonObject(jsonObject)).apply {
                adManager.setCachedAd(key, this)
            }
        }

    }

    private fun showAdPurchaseDialog() {
        // The dialog is shown only when no count is stored, or when the stored decimal string
        // parses to exactly 20 or 50.
        val adDialogCount = DbMap.get(AD_PURCHASE_DIALOG_VIEW_COUNT)
        if (adDialogCount == null || adDialogCount.toInt() == 20 ||
            adDialogCount.toInt() == 50
        ) {
            (activity as? Activity)?.let { activity ->
                if (activity.isDestroyed || activity.isFinishing) {
                    // A plain return here exits showAdPurchaseDialog itself, not just the let
                    // block; showing a dialog on a destroyed or finishing activity would fail.
                    return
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
                        // Subscribing opens the detail screen for that address in the original
                        // activity.
                        activity.startActivity(ComponentDetailScreen.intent("https://www.rosterhub.example/users/current/remove_ads.json?_detail=v1"))
                        dialog.dismiss()
                    }
                    .create()
                alertDialog.show()
            }
        }
    }

    /**
     * A missing count becomes "1"; otherwise the stored string is parsed and incremented, for
     * example "20" becomes "21".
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
         * DbMap key shared by the dialog check and the increment.
         */
        private const val AD_PURCHASE_DIALOG_VIEW_COUNT = "adPurchaseDialogViewCount"
    }
}
