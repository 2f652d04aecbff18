/*
 * Shows a native alert dialog built from the JSON title and message, with a single Ok button that
 * dismisses it.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.app.AlertDialog
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class AlertAction(override val jsonObject: JSONObject) : Action() {

    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {

        val title = nullableString(jsonObject, "title")
        val message = nullableString(jsonObject, "message")

        // Without a message nothing is shown at all; the title is optional.
        if (message != null) {
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
            if (title != null) {
                builder.setTitle(title)
            }
            builder.setMessage(message)
            builder.setCancelable(true)
            builder.setPositiveButton("Ok") { di, _ ->
                di.dismiss()
            }
            // Showing is skipped when the activity is destroyed or finishing, because the dialog
            // needs a live window to attach to.
            if (!activity.isDestroyed && !activity.isFinishing) {
                builder.show()
            }
        }
    }
}
