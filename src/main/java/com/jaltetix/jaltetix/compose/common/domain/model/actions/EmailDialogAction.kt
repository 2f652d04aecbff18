/*
 * Opens the system chooser for sending an email, filling recipients, subject and body from the
 * wrapped JSON object. Each field is read independently, so any of them may be missing. If no app
 * can take the intent, a short toast is shown instead of the exception escaping.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class EmailDialogAction(override val jsonObject: JSONObject) : Action() {

    private val rootNavigation = false

    override val isRootNavigation: Boolean
        get() = rootNavigation

    fun execute(activity: BaseActivity) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // The message/rfc822 type asks for apps that handle email rather than any text sharer.
            intent.type = "message/rfc822"

            // Add email recipients (to, cc, bcc)
            val toEmails = jsonObject.nullableString("to")?.split(",")?.toTypedArray()
            intent.putExtra(Intent.EXTRA_EMAIL, toEmails)

            val ccEmails = jsonObject.nullableString("cc")?.split(",")?.toTypedArray()
            intent.putExtra(Intent.EXTRA_CC, ccEmails)

            val bccEmails = jsonObject.nullableString("bcc")?.split(",")?.toTypedArray()
            intent.putExtra(Intent.EXTRA_BCC, bccEmails)

            // Add subject and body
            jsonObject.nullableString("subject")?.let {
                intent.putExtra(Intent.EXTRA_SUBJECT, it)
            }

            jsonObject.nullableString("body")?.let {
                intent.putExtra(Intent.EXTRA_TEXT, it)
            }

            // startActivity is wrapped in a chooser, so the user picks the email app each time.
            activity.startActivity(Intent.createChooser(intent, "Send Email"))

        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "No email app installed", Toast.LENGTH_SHORT).show()
        }

    }
}
