/*
 * Shows an interstitial ad if one is already loaded, then leaves the current screen by popping the
 * back stack, finishing the activity when nothing is left to pop.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

data class ShowInterstitialAction(override val jsonObject: JSONObject) : Action() {
    override val isRootNavigation = false

    fun execute(
        activity: BaseActivity,
        navController: NavController
    ) {
        val displayed = activity.adManager.showIfLoaded(activity)
        activity.lifecycleScope.launch {
            if (displayed) {
                // Gives a shown ad half a second before navigating away beneath it.
                delay(500)
            }
            if (!navController.popBackStack()) {
                activity.finish()
            }
        }
    }
}
