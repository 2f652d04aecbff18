/*
 * Keeps a per-key counter in TaDbValue and runs a nested action when the counter matches a number
 * listed in "n". Each call first creates the counter at 1 or advances it. It then compares the
 * stored count with every entry of "n" and runs "onN" for each match. If nothing matches, or "key"
 * or "n" is missing, the "default" action runs instead. Nested objects name their action class in
 * "controller".
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.google.gson.reflect.TypeToken
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.ComponentDetailScreenController

class NthOccurrenceCheck : Action() {

    // Suffix of the database key holding the occurrence counter
    val keyAppend = "arb"


    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        jObject?.let { jsonObject ->
            var contains = false
            jsonObject["key"].getString()?.let { key ->
                jsonObject["n"].getArray()?.let { n ->
                    val dbKey = key + keyAppend
                    TaDbValue.get<Int>(dbKey, object : TypeToken<Int>() {})?.let { number ->
                        if (n.last().getIntValue() >= number) {
                            val controller = (activity.mainFragment.controller as ComponentDetailScreenController)
                            if (!controller.secondaryContentLayout()) {
                                TaDbValue.set(dbKey, number + 1)
                            }
                        }
                    } ?: TaDbValue.set(dbKey, 1)

                    // The counter is read back so that a newly created value of 1 is compared too.
                    // A first call therefore runs "onN" when 1 is listed in "n".
                    TaDbValue.get<Int>(dbKey, object : TypeToken<Int>() {})?.let { storedN ->
                        jsonObject["onN"].getPresence()?.let{onN->
                            for(taJsonElement in n){
                                val number = taJsonElement.getIntValue()
                                // Duplicate entries in "n" run "onN" once per duplicate.
                                if (storedN == number) {
                                    onN["controller"].getString()?.let { controllerName ->
                                        Action.create(controllerName, null)?.let { action ->
                                            action.execute(activity, TaJsonObject(onN))
                                        }
                                    }
                                    contains = true
                                }
                            }
                        }
                    }
                }
            }
            // "default" runs only when no entry matched in this call.
            if (!contains) defaultAction(activity, jsonObject)
        }
    }

    private fun defaultAction(activity: TaRichActivity, jsonObject: TaKJsonObject) {
        jsonObject["default"].getPresence()?.let { jsonObject ->
            jsonObject["controller"].getString()?.let { controllerName ->
                Action.create(controllerName, null)?.let { action ->
                    action.execute(activity, TaJsonObject(jsonObject))
                }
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
