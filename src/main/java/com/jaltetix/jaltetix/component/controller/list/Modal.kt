/*
 * Opens a transparent list screen for a url taken from an action's JSON. The TaJsonObject overload
 * wraps its argument in a TaKJsonObject and hands it to the other overload. That overload records
 * analytics, then starts TaTransparentListActivity with the url as its "url" argument.
 */
package com.jaltetix.jaltetix.component.controller.list

import com.gani.lib.screen.GActivity
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.TaTransparentListActivity
import java.io.Serializable

class Modal : Action() {
    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.run {
            // Analytics are recorded before the url is checked, so an object without a "url"
            // string is still recorded but opens nothing.
            recordAnalytics(this, activity)
            get("url").string?.let { url ->
                activity.startActivity(
                    GActivity.intentBuilder(TaTransparentListActivity::class.java)
                        .withArg("url", url as Serializable).intent
                )
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.run {
            execute(activity, TaKJsonObject(this))
        }
    }
}
