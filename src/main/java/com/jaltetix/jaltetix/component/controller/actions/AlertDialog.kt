/*
 * Hands alert rendering to TaTransparentActivity. The action's JSON is serialized into the "alert"
 * argument, and the screen is started non-fullscreen for a result with request code 1.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.gani.lib.screen.GActivity
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.TaTransparentActivity

class AlertDialog : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            val kJsonObject=TaKJsonObject(it)
            execute(activity,kJsonObject)
            // Analytics are recorded only on this path, after the launch; calling the
            // Kotlin-object overload directly records nothing.
            recordAnalytics(it,activity)
        }
    }

    override fun execute(activity: TaRichActivity, args: TaKJsonObject?) {
        val intent= GActivity.intentBuilder(TaTransparentActivity::class.java).withArg("alert",args.toString()).withArg("fullscreen",false).intent
                activity.startActivityForResult(intent,1)
    }

}
