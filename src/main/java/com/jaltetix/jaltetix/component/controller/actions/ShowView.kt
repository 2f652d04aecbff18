/*
 * Makes the action's target view visible without reading the JSON, though the untyped entry point
 * acts only when an object is given and then records analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.view.View
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class ShowView : Action() {
    override fun execute(activity: TaRichActivity?, jsonObject: TaKJsonObject?) {
        targetView.visibility = View.VISIBLE
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            execute(activity, TaKJsonObject(it))
            recordAnalytics(it, activity)
        }
    }
}
