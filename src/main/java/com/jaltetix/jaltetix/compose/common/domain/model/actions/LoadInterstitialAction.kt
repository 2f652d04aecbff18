/*
 * Configures an ad manager from the action's JSON in two steps: an optional screen-view threshold
 * update, then interstitial setup with targeting parameters. One overload takes the manager from a
 * BaseActivity; the other takes a ChatAdManager and a plain Context.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.Context
import com.jaltetix.jaltetix.component.type.ad.AdParams
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.chat.service.AdManager
import com.jaltetix.jaltetix.compose.chat.service.ChatAdManager
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class LoadInterstitialAction(
    override val jsonObject: JSONObject
): Action() {
    override val isRootNavigation: Boolean = false

    fun execute(activity: BaseActivity) {
        val adManager: AdManager = activity.adManager
        // Without a threshold value, the manager's current threshold is left as it is.
        jsonObject.nullableInt("screenViewCountThreshold")?.let {
            adManager.updateThreshold(it)
        }
        // With no "targeting" object, no interstitial is instantiated, even if the threshold was
        // just changed.
        jsonObject.sliceJsonObject("targeting")?.let {
            val adParams = AdParams(it)
            adManager.instantiateInterstitial(activity, adParams)
        }
    }

    fun execute(adManager: ChatAdManager, activity: Context) {
        jsonObject.nullableInt("screenViewCountThreshold")?.let {
            adManager.updateThreshold(it)
        }
        jsonObject.sliceJsonObject("targeting")?.let {
            val adParams = AdParams(it)
            adManager.instantiateInterstitial(activity, adParams)
        }
    }
}
