/*
 * Runs one of two nested actions, depending on whether a string is already stored in TaDbValue
 * under "key". With a stored value, "onSubsequent" is tried. With nothing stored, "onFirst" runs.
 * Each nested object names its action class in "controller" and is passed to that action.
 * Afterwards the key is written as "true", so later calls find a stored value.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class FirstOccurrenceCheck : Action() {

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let { taJsonObject ->
            execute(activity, TaKJsonObject(taJsonObject))
            recordAnalytics(taJsonObject, activity)
        }
    }

    override fun execute(activity: TaRichActivity, args: TaKJsonObject?) {
        args?.let { taJsonObject ->
            taJsonObject["key"].getString()?.let { key ->
                val cachedValue = TaDbValue.getString(key)
                // A stored value means the key was seen before, so "onSubsequent" runs instead of "onFirst"
                if (
                        safeLet(cachedValue, taJsonObject["onSubsequent"].getPresence()) { _, jsonObject ->
                            jsonObject["controller"].getString()?.let { controllerName ->
                                Action.create(controllerName, null)?.let { action ->
                                    action.execute(activity, TaJsonObject(jsonObject))
                                }
                            }
                        } == null
                ) {
                    // A null result from the safeLet expression does not by itself mean a first
                    // occurrence, so the stored value is checked again. With a stored value but no
                    // usable "onSubsequent", no nested action runs.
                    if (cachedValue == null) {
                        taJsonObject["onFirst"].getPresence()?.let { jsonObject ->
                            jsonObject["controller"].getString()?.let { controllerName ->
                                Action.create(controllerName, null)?.let { action ->
                                    action.execute(activity, TaJsonObject(jsonObject))
                                }
                            }
                        }
                    }
                }
                // Written whether or not a nested action ran, but only when "key" is present.
                TaDbValue.set(key, "true")
            }
        }
    }
}
