/*
 * Opens a URL in one of two ways. A calendar download link goes out as a browsable ACTION_VIEW
 * intent, after the app's deep-linking state is set to disabled. Any other link opens in a Custom
 * Tab whose toolbar uses the app's accent color. A null url does nothing, and launch failures are
 * logged to Crashlytics and shown as a long toast.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.base.ui.util.setDeepLinkingState
import org.json.JSONObject

data class OpenSafariDialogAction(
    override val jsonObject: JSONObject,
    val url: String?
) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {
        url?.let { link ->
            if (link.contains("events_subscriptions/download")) {
                handleCalendarLinks(activity, link)
            } else {
                val uri = Uri.parse(link)
                val launchIntent = Intent(Intent.ACTION_VIEW, uri)
                val params: CustomTabColorSchemeParams = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(activity, R.color.colorAccent))
                    .build()
                val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder()
                    .setDefaultColorSchemeParams(params)
                    .build()

                // queryIntentActivities lists the activities that can handle the plain VIEW
                // intent. A non-empty list sends the link to the Custom Tab.
                val resInfo = activity.packageManager.queryIntentActivities(launchIntent, 0)

                if (resInfo.isNotEmpty()) {
                    customTabsIntent.launchUrl(activity, uri)
                } else {
                    // This branch runs only when the query found no handler. An
                    // ActivityNotFoundException from the start is logged and shown as a toast.
                    try {
                        activity.startActivity(launchIntent)
                    } catch (e: ActivityNotFoundException) {
                        FirebaseCrashlytics.getInstance().log(e.message.toString())
                        Toast.makeText(App.context(), "Browser not supported", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }
    }

    private fun handleCalendarLinks(activity: BaseActivity, link: String) {
        val uri: Uri = Uri.parse(link)
        val launchIntent = Intent(Intent.ACTION_VIEW, uri)
        // CATEGORY_BROWSABLE limits the match to activities declared as openable from a link.
        launchIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        try {
            // The deep-linking state changes before startActivity, so it stays changed even when
            // the launch then throws.
            setDeepLinkingState(
                activity,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            )
            activity.startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            FirebaseCrashlytics.getInstance().log(e.message.toString())
            Toast.makeText(App.context(), "Browser not supported", Toast.LENGTH_LONG).show()
        }
    }
}
