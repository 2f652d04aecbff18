/*
 * Reloads the current screen or replaces it with one chosen from the action's "url". A URL
 * containing "list=" opens a list screen, one containing "form=" opens a form screen, and any
 * other URL opens a component detail screen. Each is started from the main fragment with request
 * code 1, and then the current activity finishes. If there is no JSON or no URL, the activity
 * refreshes itself instead.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import com.jaltetix.jaltetix.screen.ComponentDetailScreen
import com.jaltetix.jaltetix.screen.ListScreen

class Reload : Action() {

    override fun execute(activity: TaRichActivity?, jsonObject: TaKJsonObject?) {
        // Nothing is done for a missing, destroyed or finishing activity.
        if (activity!=null && !activity.isDestroyed && !activity.isFinishing) {

            jsonObject?.let {
                val url = (it.get("url")).getString()
                url?.let {
                    // The checks run in order, so "?list=1&form=2" opens the list screen.
                    if (it.contains("list=")){
                        // The disableCacheRender flag is passed only to list screens. If
                        // mainFragment is null, no screen starts but the activity still finishes.
                        activity.mainFragment?.startActivityForResult(ListScreen.intent(it,(jsonObject.get("disableCacheRender")).boolValue),1)
                        activity.finish()
                        return
                    } else if (it.contains("form=")){
                        activity.mainFragment?.startActivityForResult(FormScreen.intent(it),1)
                        activity.finish()
                        return
                    }
                    else{
                        activity.mainFragment?.startActivityForResult(ComponentDetailScreen.intent(it),1)
                        activity.finish()
                        return
                    }
                }?: let{
                    activity.refreshActivity()
                }
            } ?: let {
                activity.refreshActivity()
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
       jsonObject?.let {
           execute(activity, TaKJsonObject(it))
           recordAnalytics(it, activity)
       }
    }
}
