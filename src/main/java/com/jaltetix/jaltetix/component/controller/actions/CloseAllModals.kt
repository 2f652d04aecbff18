/*
 * Closes every dialog on the activity and then, if the JSON carries an "onClose" object, runs the
 * follow-up action it names.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class CloseAllModals : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            val kJsonObject=TaKJsonObject(it)
            execute(activity,kJsonObject)
            recordAnalytics(it,activity)
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaKJsonObject?) {
        activity.closeAllDialogs()
        jsonObject?.let {
            val onClose = it["onClose"]
            onClose?.let { jObj ->
                val controller = jObj["controller"].string
                // create builds an action from the controller name, and that action executes with
                // the onClose object itself as its arguments. A missing name or a null result from
                // create skips it.
                val action = controller?.let { create(it,null) }
                action?.execute(activity, TaJsonObject(jObj))
            }
        }
    }
}
