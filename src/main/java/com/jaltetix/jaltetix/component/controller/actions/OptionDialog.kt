/*
 * Shows a pop-up menu built from three parallel string arrays in the action's JSON: button labels,
 * URLs and controllers. The plain-JSON entry point wraps the object, runs the typed version and
 * then records analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.jaltetix.jaltetix.app.TaPopUpMenu
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class OptionDialog : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            execute(activity, TaKJsonObject(it))
            recordAnalytics(it, activity)
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaKJsonObject?) {
        jsonObject?.let{
            val buttons = jsonObject.getNullableStringArray("buttons")
            val buttonUrls = jsonObject.getNullableStringArray("buttonUrls")
            val buttonControllers = jsonObject.getNullableStringArray("buttonControllers")
            // The menu is created only when all three arrays are present, and nothing is shown if
            // any is missing. The "method" string is passed as the last argument.
            buttons?.let {button ->
                safeLet(buttonUrls, buttonControllers) { urls, controllers ->
                    TaPopUpMenu(activity, targetView, urls, controllers, button, null, jsonObject.get("method").getString())
                }
            }
        }
    }
}
