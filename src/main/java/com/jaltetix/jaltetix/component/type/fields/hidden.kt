/*
 * Holds a form value that is never displayed. initFromJson takes the value from JSON and hides the
 * view, and updateValue can replace the value later.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.view.View
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentController

class hidden(context: TaRichActivity): SubmitableComponentController(context, TaTextView(context)) {
    private var value = ""

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        // A boolean is stored as 1 or 0. Otherwise a string is kept, and with neither the value
        // stays empty.
        jsonObject.get("value").bool?.let {
            value = if(it) "1" else "0"
        } ?: run {
            jsonObject.get("value").string?.let {
                value = it
            }
        }
        view().visibility = View.GONE
        jsonObject.get("valueIf").presence?.let {
            valueIfObject = TaJsonObject(it)
        }
    }

    override fun getValue(): String {
        return value
    }

    override fun updateValue(newValue: String?) {

        newValue?.let {
            if(!value.contentEquals(it)) {
                // Only a changed value is stored, with one leading and one trailing double quote
                // removed, so "42" with its quotes becomes 42.
                value = it.replace(Regex("^\"|\"$"), "")
            }
        }
    }
}
