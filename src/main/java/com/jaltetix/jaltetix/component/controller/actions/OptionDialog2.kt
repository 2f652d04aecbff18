/*
 * Shows a pop-up menu whose entries come from a "buttons" array of JSON objects, each read for its
 * "name". As in the other actions, the untyped entry point wraps the object, runs the typed
 * version and then records analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.jaltetix.jaltetix.app.TaPopUpMenu
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import java.util.LinkedList

class OptionDialog2 : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            execute(activity, TaKJsonObject(it))
            recordAnalytics(it, activity)
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaKJsonObject?) {
        jsonObject?.let {
            val buttons = jsonObject.get("buttons")
            buttons.getArray()?.let { buttons ->
                if (!buttons.isEmpty()) {
                    val list = LinkedList<TaJsonObject>()
                    // Every button except "Cancel" goes into the menu
                    buttons.forEach { button ->
                        if (button.get("name").getString()?.contentEquals("Cancel") != true){
                            list.add(TaJsonObject(button))
                        }
                    }
                    // Labels and button objects keep the same order, so label i belongs to
                    // list[i]. If every button was "Cancel", the menu is still created with no
                    // entries.
                    TaPopUpMenu(activity, targetView, null, null,Array(list.size) { i -> list[i].getNullableString("name") }, list,null)
                }
            }
        }
    }
}
