/*
 * Opens the system app-details settings screen for the running app's own package, taken from the
 * activity rather than from the JSON.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import org.json.JSONObject

data class OpenSettingsAction(
    override val jsonObject: JSONObject
) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(activity: BaseActivity) {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
            addCategory(Intent.CATEGORY_DEFAULT)
            // The settings screen starts in its own task, leaves no history entry and stays out of
            // the recents list.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            activity.startActivity(this)
        }
    }
}
