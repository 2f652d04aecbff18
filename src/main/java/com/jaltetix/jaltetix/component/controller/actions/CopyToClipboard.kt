/*
 * Copies the JSON "url" value to the clipboard as plain text labelled "clip", optionally after a
 * confirmation dialog. Two overloads serve TaRichActivity callers: the TaJsonObject one delegates
 * to the Kotlin-object one, which records analytics. The third serves ComponentActivity callers;
 * it runs the base implementation first and then repeats the same copy logic.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import org.json.JSONObject

class CopyToClipboard : Action() {

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.let {
            recordAnalytics(it, activity)
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("clip", it["url"].string)
            val confirm = it["confirm"].string
            // With a "confirm" message, copying waits for the OK button of a dialog titled
            // "Confirm"; dismissing the dialog any other way leaves the clipboard unchanged.
            val builder = confirm?.let { message ->
                android.app.AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                    .setMessage(
                        message
                    ).setTitle("Confirm").setPositiveButton(android.R.string.ok) { _, _ ->
                        clipboard.setPrimaryClip(clip)
                    }
            }
            // show() returns the dialog, so the fallback runs only when no builder was made, that
            // is when "confirm" is absent, and then it copies at once.
            builder?.show() ?: kotlin.run {
                clipboard.setPrimaryClip(clip)
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            val kJsonObject = TaKJsonObject(it)
            execute(activity, kJsonObject)
        }
    }

    override fun execute(
        activity: ComponentActivity?,
        jsonObject: JSONObject?,
        navigateTo: ((JSONObject) -> Unit)?,
        onError: ((ErrorItemModel) -> Unit)?,
        isLoading: ((Boolean) -> Unit)?
    ) {
        // The base implementation runs before anything here, including analytics.
        super.execute(activity, jsonObject, navigateTo, onError, isLoading)
        val kObject = jsonObject?.let { TaKJsonObject(it) }
        val tObject = jsonObject?.let { TaJsonObject(it) }
        // Analytics are recorded even when jsonObject is null, with a null object passed through.
        recordAnalytics(tObject, activity)
        kObject?.let {
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("clip", it["url"].string)
            val confirm = it["confirm"].string
            val builder = confirm?.let { message ->
                android.app.AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                    .setMessage(
                        message
                    ).setTitle("Confirm").setPositiveButton(android.R.string.ok) { _, _ ->
                        clipboard.setPrimaryClip(clip)
                    }
            }
            builder?.show() ?: kotlin.run {
                clipboard.setPrimaryClip(clip)
            }
        }
    }
}
