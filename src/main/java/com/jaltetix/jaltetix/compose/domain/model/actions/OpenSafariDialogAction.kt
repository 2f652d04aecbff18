/*
 * Opens an action's URL in a Custom Tab whose toolbar uses the app accent colour, or else in a
 * plain view intent. execute first asks the package manager whether any activity handles a plain
 * ACTION_VIEW intent for the URL, and that answer picks the launch path. A null url does nothing.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import org.json.JSONObject

data class OpenSafariDialogAction(
    override val jsonObject: JSONObject,
    val url: String?
) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(activity: BaseActivity) {
        this.url?.let { mUrl ->
            val url = Uri.parse(mUrl)

            val defaultIntent = Intent(Intent.ACTION_VIEW, url)

            val colorParams = CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(activity, R.color.colorAccent))
                .build()
            val customTabsIntent = CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(colorParams)
                .build()

            // Flags 0 applies no extra match filtering. A non-empty list means some installed
            // activity can handle the view intent, so the custom tab is used.
            val resolveInfos =
                activity.packageManager.queryIntentActivities(defaultIntent, 0)
            if (resolveInfos.size > 0) {
                customTabsIntent.launchUrl(activity, url)
            } else {
                // regular browser fallback
                try {
                    // Reached only when the query listed no handler. If this start throws
                    // ActivityNotFoundException, the message is logged to Crashlytics and a long
                    // toast is shown instead of a crash.
                    activity.startActivity(defaultIntent)
                } catch (ex: ActivityNotFoundException) {
                    FirebaseCrashlytics.getInstance().log(ex.message.toString())
                    Toast.makeText(App.context(), "Browser not supported", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }
}
