/*
 * Records analytics and then shows a dialog stating that calendar subscription is unavailable on
 * Android, with a single OK button that dismisses it.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class SubscribeCalendar : Action(){

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
       // This call happens even when jsonObject is null, because there is no null check here.
       recordAnalytics(jsonObject,activity)

        val builder = MaterialAlertDialogBuilder(activity)

        builder.setTitle("Calendar Subscription")
        builder.setMessage("This feature is no longer available for android devices")

        builder.setPositiveButton("OK"){ dialog, _ ->
            dialog.dismiss()
        }

        val alertDialog = builder.create()
        alertDialog.show()
    }
}
