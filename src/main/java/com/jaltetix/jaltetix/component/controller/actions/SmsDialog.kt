/*
 * Opens a chooser for sending an SMS to the "to" value, with "message" added as the body when
 * present. The untyped entry point wraps the JSON, delegates to the typed one and then records
 * analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.content.Intent
import android.net.Uri
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class SmsDialog : Action() {

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.also {
            (it.get("to")).getString()?.also { recipient ->
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$recipient"))
                (it.get("message")).getString()?.also {message ->
                    smsIntent.putExtra(Intent.EXTRA_TEXT,message)
                    // Apps that read either the standard text extra or "sms_body" receive the
                    // message.
                    smsIntent.putExtra("sms_body",message)
                }
                // Without a "to" value no intent is started. A missing message still opens the
                // chooser, only without body extras.
                activity.startActivity(Intent.createChooser(smsIntent,"Send sms"))
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            execute(activity, TaKJsonObject(it))
            recordAnalytics(it, activity)
        }
    }

}
