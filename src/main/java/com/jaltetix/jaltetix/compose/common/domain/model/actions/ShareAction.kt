/*
 * Opens the system share chooser with a plain-text ACTION_SEND intent built from the subject and
 * status fields and the url.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class ShareAction(override val jsonObject: JSONObject, val url: String?) : Action() {
    override val isRootNavigation = false
    fun execute(
        activity: BaseActivity
    ) {
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TITLE, jsonObject.nullableString("subject"))
            // status fills both the subject and the text; when status is absent, neither extra is
            // set from it.
            jsonObject.nullableString("status")?.let { status ->
                share.putExtra(Intent.EXTRA_SUBJECT, status)
                share.putExtra(Intent.EXTRA_TEXT, status)
            }
            // putExtra replaces the same key, so url overrides status as the text. For example,
            // status "Hi" and url "x" share the text "x" with the subject "Hi".
            if (url != null) {
                share.putExtra(Intent.EXTRA_TEXT, url)
            }
            activity.startActivity(Intent.createChooser(share, "Share via"))
        } catch (e: ActivityNotFoundException) {
            // The message includes url and reads "Could not open null" when url is absent.
            Toast.makeText(App.context(), "Could not open $url", Toast.LENGTH_SHORT).show()
        }
    }
}
