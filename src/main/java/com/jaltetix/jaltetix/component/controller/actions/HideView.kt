/*
 * Hides the target view by setting it to GONE. The JSON argument only matters in the TaJsonObject
 * overload, where a null object skips both the hiding and the analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.view.View
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class HideView : Action() {

    override fun execute(activity: TaRichActivity?, jsonObject: TaKJsonObject?) {
        // GONE also removes the view from layout, so its neighbours take up the space.
        targetView.visibility = View.GONE
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let { taJsonObject ->
            execute(activity, TaKJsonObject(taJsonObject))
            recordAnalytics(taJsonObject, activity)
        }
    }
}
