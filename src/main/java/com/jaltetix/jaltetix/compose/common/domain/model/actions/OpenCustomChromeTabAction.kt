/*
 * Opens a URL in a Custom Tab, or in a plain ACTION_VIEW intent if that fails, and pops the
 * current navigation screen in both cases. execute does nothing when url is null. The companion
 * builds an instance whose JSON holds the same url plus the OpenCustomChromeTab controller, so
 * jsonObject and the url field match.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

data class OpenCustomChromeTabAction(
    override val jsonObject: JSONObject,
    val url: String?
) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity, navController: NavController) {
        url?.let {
            try {
                val customTabsIntent = CustomTabsIntent.Builder()
                    .setUrlBarHidingEnabled(true)
                    .setShowTitle(true)
                    .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                    .build()
                // launchUrl throws ActivityNotFoundException when no app can show the tab, and
                // control then moves to the plain-intent fallback below.
                customTabsIntent.launchUrl(activity, Uri.parse(url))
                closeCurrentScreen(activity, navController)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The fallback starts only if the intent resolves to an exported activity.
                // Otherwise the user sees a toast.
                if (intent.resolveActivityInfo(activity.packageManager, 0)?.exported == true) {
                    activity.startActivity(intent)
                    closeCurrentScreen(activity, navController)
                } else {
                    Toast.makeText(
                        App.context(),
                        "Device does not have supported browser installed",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Nothing was launched on this path, so the screen is popped at once, without
                    // the delay used in closeCurrentScreen.
                    navController.popBackStack()
                }
            }
        }
    }

    // Pops the current screen shortly after the browser has been launched
    private fun closeCurrentScreen(activity: BaseActivity, navController: NavController) {
        // The pop is launched in the activity's lifecycleScope. If the activity is destroyed
        // before the 500 ms delay ends, the pop is cancelled and the screen stays.
        activity.lifecycleScope.launch {
            delay(500)
            navController.popBackStack()
        }
    }

    companion object {
        fun buildCustomChromeTabAction(url: String?): OpenCustomChromeTabAction {
            return OpenCustomChromeTabAction(JSONObject().apply {
                put("url", url)
                put("controller", ActionType.OpenCustomChromeTab.controller)
            }, url)
        }
    }
}
