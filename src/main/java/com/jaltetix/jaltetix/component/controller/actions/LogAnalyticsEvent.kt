/*
 * Sends a Firebase Analytics event whose name comes from "name" and whose parameters come from the
 * "params" object. Without a name, nothing is logged. Without params, the event is logged with an
 * empty bundle.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class LogAnalyticsEvent : Action() {

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.let { jsonObject ->
            jsonObject["name"].getString()?.let { eventName ->
                val params = Bundle()
                // Keys come from the parsed map, while values are read from the raw JSON so each
                // keeps its original type. Any value that is not a Double, Int or Boolean, such as
                // a Long, is stored as its toString() text.
                jsonObject.getHashMapOfAny("params")?.entries?.forEach {
                    jsonObject["params"].getPresence()?.let { json ->
                        // Keep the raw JSON type of each parameter in the bundle
                        when (val value = json.cloneRawJson()[it.key]) {
                            is Double -> params.putDouble(it.key, value)
                            is Int -> params.putInt(it.key, value)
                            is Boolean -> params.putBoolean(it.key, value)
                            else -> params.putString(it.key, value.toString())
                        }
                    }
                }
                // The event is logged once, after every parameter has been added.
                FirebaseAnalytics.getInstance(activity).logEvent(eventName, params)
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let { taJsonObject ->
            execute(activity, TaKJsonObject(taJsonObject))
            recordAnalytics(taJsonObject, activity)
        }


    }
}
