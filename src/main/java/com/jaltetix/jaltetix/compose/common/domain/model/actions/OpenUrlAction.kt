/*
 * Launches a URL from a BaseActivity as an Android view intent. A URL containing the
 * package-details marker is sent to the store page of the running package. It tries a market URI
 * first, then a web store URL, and shows a toast if neither can be opened. Any other URL opens
 * directly, or behind a confirmation dialog when the action's JSON has a "confirm" string. A
 * missing handler app never crashes the call; each path reports it with a short toast.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.net.toUri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

/**
 * What are the unique properties of OpenUrlAction?
 *  * url
 *  * confirmed?
 */
data class OpenUrlAction(
    override val jsonObject: JSONObject,
    val url: String?
) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(
        activity: BaseActivity
    ) {
        // Shadows the nullable property with a non-null local, so a null URL makes execute do
        // nothing.
        val url = url ?: return

        if (url.contains("details?id=com.jaltetix.jaltetix")) {
            // The store link is rebuilt from activity.packageName, so any extra text in the given
            // URL is ignored. For example, a URL ending "details?id=com.jaltetix.jaltetix.beta"
            // still opens the running package's page.
            val uri = "market://details?id=${activity.packageName}".toUri()
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // Open the store page without keeping it in this app's history.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            try {
                activity.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                // Runs only when no app handles market URIs. If the web URL also has no handler,
                // the toast names the original url.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "http://play.google.com/store/apps/details?id=${activity.packageName}".toUri()
                        )
                    )
                } catch (e2: ActivityNotFoundException) {
                    Toast.makeText(App.context(), "Could not open $url", Toast.LENGTH_SHORT).show()
                }
            }
            // Keeps store URLs from falling through to the generic launch below.
            return
        }

        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        try {
            // With a "confirm" key, the launch waits until Ok is tapped. That click needs its own
            // catch because the outer try has already exited by then.
            val confirmMessage = jsonObject.nullableString("confirm")
            if (confirmMessage != null) {
                MaterialAlertDialogBuilder(activity)
                    .setTitle("Confirm")
                    .setMessage(confirmMessage)
                    .setCancelable(true)
                    .setPositiveButton("Ok") { dialog, which ->
                        try {
                            activity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(App.context(), "Could not open $url", Toast.LENGTH_SHORT).show()
                        }
                        dialog.dismiss()
                    }
                    .show()
                return
            }
            // Only the direct path checks this. It skips launching from an activity that is
            // finishing or destroyed.
            if (activity.isDestroyed || activity.isFinishing) return
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(App.context(), "Could not open $url", Toast.LENGTH_SHORT).show()
        }
    }
}
