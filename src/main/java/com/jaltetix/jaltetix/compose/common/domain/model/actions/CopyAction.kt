/*
 * Copies the action's url to the clipboard as plain text. When the JSON has a "confirm" string, a
 * dialog shows it and the copy happens only after OK is tapped.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class CopyAction(
    override val jsonObject: JSONObject,
    val url: String?,

    ) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(
        activity: BaseActivity
    ) {
        // A null url does nothing at all.
        url?.let {
            val confirmMessage = nullableString(jsonObject, "confirm")
            val clipboard = activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("clip", it)
            confirmMessage?.let { message ->
                AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                    .setMessage(message)
                    .setTitle("Confirm")
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        clipboard.setPrimaryClip(clip)
                    }
                    .show()
            } ?:clipboard.setPrimaryClip(clip)
        }
    }
}
