/*
 * Opens a URL from an action's JSON in a transparent activity, passing the JSON's fullscreen flag
 * along. The TaJsonObject overload wraps its input in TaKJsonObject and hands off to the other
 * overload, which records analytics before launching.
 */
package com.jaltetix.jaltetix.component.controller.detail

import com.gani.lib.screen.GActivity
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.TaTransparentActivity

class Modal : Action() {
    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject ?: return
        recordAnalytics(jObject, activity)
        // When "url" has no string value nothing is launched, but analytics has already been
        // recorded.
        jObject.get("url").getString()?.let { url ->
            activity.startActivity(
                GActivity.intentBuilder(TaTransparentActivity::class.java)
                    .withArg("url", url)
                    .withArg("fullscreen", jObject.get("fullscreen").boolValue)
                    .intent
            )
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject ?: return
        execute(activity, TaKJsonObject(jsonObject))
    }
}
