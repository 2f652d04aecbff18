/*
 * Opens the platform share chooser with an email draft built from a JSON action object, using the
 * fields "to", "cc", "bcc", "subject" and "body". The deprecated TaRichActivity overload sends a
 * plain-text ACTION_SEND_MULTIPLE intent. The ComponentActivity overload sends an rfc822
 * ACTION_SEND intent, and it first checks that some app can handle that intent. The TaJsonObject
 * overload wraps its argument in TaKJsonObject, hands it to the deprecated path, and then records
 * analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.content.Intent
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

class EmailDialog : Action() {

    @Deprecated("Other function is available for ComposeActivities")
    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.let { kJsonObject ->
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "text/plain"
            // Recipient strings are split on commas only. So "a,b" gives two entries, and "a, b"
            // keeps the leading space on the second one. A missing key puts a null extra.
            intent.putExtra(Intent.EXTRA_EMAIL, (kJsonObject["to"].getString()?.split(",")?.toTypedArray()))
            intent.putExtra(Intent.EXTRA_CC, (kJsonObject["cc"].getString()?.split(",")?.toTypedArray()))
            intent.putExtra(Intent.EXTRA_BCC, (kJsonObject["bcc"].getString()?.split(",")?.toTypedArray()))
            kJsonObject["subject"].getString()?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
            // The body is stored as a one-element CharSequence list rather than as a plain string.
            kJsonObject["body"].getString()?.let { intent.putCharSequenceArrayListExtra(Intent.EXTRA_TEXT, arrayListOf<CharSequence>(it)) }
            activity.startActivity(Intent.createChooser(intent, "Send Email"))
        }
    }

    override fun execute(
            activity: ComponentActivity?,
            jsonObject: JSONObject?,
            navigateTo: ((itemModel: JSONObject) -> Unit)?,
            onError: ((error: ErrorItemModel) -> Unit)?,
            isLoading: ((loading: Boolean) -> Unit)?
    ) {
        // The base implementation runs first, even when the activity or the JSON is null.
        super.execute(activity, jsonObject, navigateTo, onError, isLoading)
        activity?.let { activity ->
            jsonObject?.let { json ->
                val i = Intent(Intent.ACTION_SEND)
                // The rfc822 type steers the chooser toward mail clients, unlike the text/plain
                // type used by the older overload.
                i.type = "message/rfc822"
                i.putExtra(Intent.EXTRA_EMAIL, json.nullableString("to")?.split(",")?.toTypedArray())
                i.putExtra(Intent.EXTRA_CC, json.nullableString("cc")?.split(",")?.toTypedArray())
                i.putExtra(Intent.EXTRA_BCC, json.nullableString("bcc")?.split(",")?.toTypedArray())
                i.putExtra(Intent.EXTRA_SUBJECT, json.nullableString("subject"))
                i.putExtra(Intent.EXTRA_TEXT, json.nullableString("body"))
                i.putExtra(Intent.EXTRA_EMAIL, json.nullableString("to")?.split(",")?.toTypedArray())
                // Analytics are recorded only when an app resolves the intent. Otherwise a short
                // toast is shown and nothing is launched.
                if (i.resolveActivity(activity.packageManager) != null) {
                    recordAnalytics(
                            TaJsonObject(json),
                            activity
                    )
                    activity.startActivity(Intent.createChooser(i, "Send Email"))
                } else {
                    Toast.makeText(
                            activity,
                            "No email app installed",
                            Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let { taJsonObject ->
            execute(activity, TaKJsonObject(taJsonObject))
            // Analytics are recorded after the send attempt, and only for a non-null object.
            recordAnalytics(taJsonObject, activity)
        }
    }
}
