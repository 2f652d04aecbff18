/*
 * Asks the user to confirm logging out. On "Yes", it deletes the stored "user" value and opens the
 * current user's club list as a detail screen, with the URL built from the configured protocol and
 * host. It then finishes the current activity. Dismissing the dialog leaves everything unchanged.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.core.common.config.Build
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

class Logout : Action() {

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.let { jsonObject ->
            TaLog.e(javaClass, "logout action object $jsonObject")
            // Analytics are recorded when the dialog is shown, before the user answers, so a
            // cancelled logout is recorded too.
            recordAnalytics(jsonObject, activity)
            MaterialAlertDialogBuilder(activity).apply {
                setTitle("Log Out")
                setMessage("Really log out of Club Portal?")
                setCancelable(true)
                setPositiveButton("Yes") { _, _ ->
                    TaLog.e(this@Logout.javaClass, "yes clicked db vlaue ${TaDbValue.getString("user")}")
                    // The log lines around this removal print the stored user value before and
                    // after it.
                    TaDbValue.remove("user")
                    TaLog.e(this@Logout.javaClass, "finishing activity db vlaue ${TaDbValue.getString("user")}")
                    activity.startActivity(ComponentDetailScreen.intent("${Build.INSTANCE.protocol}://${Build.INSTANCE.host}/users/current/clubs.json?_detail=v1"))
                    // Finishing after starting the new screen removes the current one from the
                    // back stack.
                    activity.finish()
                }
            }.show()
        }
    }

    /**
     * There is no analytics call here because the overload it delegates to already records them.
     */
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let { taJsonObject ->
            execute(activity, TaKJsonObject(taJsonObject))
        }
    }
}
