/*
 * Opens the system's application-details settings page for this app, addressed by a package: URI
 * built from the activity's package name.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import org.json.JSONObject

data class OpenSettingsAction(
    override val jsonObject: JSONObject
) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts(
            "package",
            activity.packageName, null
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK starts settings in its own task, NO_HISTORY drops it once the user leaves, and
        // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }
}
