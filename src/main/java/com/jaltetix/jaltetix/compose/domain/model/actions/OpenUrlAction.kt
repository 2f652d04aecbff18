/*
 * Opens an action's URL, sending store links for this app to the store and asking first when the
 * action's JSON carries a confirm message. execute branches on the URL text, then on the confirm
 * field. A null url does nothing.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.net.toUri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import org.json.JSONObject

data class OpenUrlAction(
    override val jsonObject: JSONObject,
    val url: String?
) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(activity: BaseActivity) {
        this.url?.let { mUrl ->
            if (mUrl.contains("details?id=com.jaltetix.jaltetix")) {
                val uri = "market://details?id=${activity.packageName}".toUri()
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    activity.startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    // When nothing handles the market URI, the same listing is opened as a web
                    // page.
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "http://play.google.com/store/apps/details?id=${activity.packageName}".toUri()
                        )
                    )
                }
            } else {
                val i = Intent(Intent.ACTION_VIEW, mUrl.toUri())
                try {
                    // The Ok click runs after this try has already returned, so the click handler
                    // needs its own catch. This outer catch only covers the direct start below.
                    this.jsonObject.nullableString("confirm")?.let { mMessage ->
                        MaterialAlertDialogBuilder(activity)
                            .setTitle("Confirm")
                            .setMessage(mMessage)
                            .setCancelable(true)
                            .setPositiveButton("Ok") { dialogInterface, _ ->
                                try {
                                    activity.startActivity(i)
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(App.context(), "Could not open ${mUrl}", Toast.LENGTH_SHORT).show()
                                }
                                dialogInterface.dismiss()
                            }
                            .show()
                    } ?: run {
                        // With no confirm text the URL opens at once, but only while the activity
                        // is neither destroyed nor finishing.
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            activity.startActivity(i)
                        }
                    }
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(App.context(), "Could not open ${mUrl}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
