/*
 * Shows a native alert dialog described by JSON, with an optional title and a single Ok button
 * that dismisses it. The TaJsonObject entry point wraps its input in TaKJsonObject and delegates.
 * Analytics are therefore recorded once, in the Kotlin-object overload, before any dialog is
 * built.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class Alert : Action() {

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.let {
            recordAnalytics(it, activity)
            val message = it["message"].string
            val title = it["title"].string
            // A title without a message shows nothing. Both present gives a titled dialog, a
            // message alone gives an untitled one, and neither leaves only the analytics record.
            when {
                title != null && message != null -> {
                    val builder = android.app.AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo).setTitle(title).setMessage(message).setCancelable(true)
                        .setPositiveButton("Ok") { dialog, _ ->
                            dialog.dismiss()
                        }
                    // The liveness check sits inside the block, so it reflects the activity's
                    // state at the moment the block runs rather than when the builder was made.
                    Ui.run {
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            builder.show()
                        }
                    }
                }

                message != null -> {
                    val builder = android.app.AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo).setMessage(message).setCancelable(true)
                        .setPositiveButton("Ok") { dialog, _ ->

                            dialog.dismiss()
                        }
                    // Only show while the activity is still alive
                    Ui.run {
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            builder.show()
                        }
                    }
                }
            }
        }

    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            val kJsonObject=TaKJsonObject(it)
            execute(activity,kJsonObject)
        }
    }
}
