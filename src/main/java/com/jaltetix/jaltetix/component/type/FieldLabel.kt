/*
 * Adds bold black text, padding and selectable text on top of the TextViewController setup, and
 * attaches a hint when the JSON carries a "tooltip".
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TextViewController

class FieldLabel(context: TaRichActivity) :
    TextViewController(context, TaTextView(context)) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view().padding(12,6,12,6)
            .color(Color.BLACK)
            .bold()
        view().setTextIsSelectable(true)

        // The tooltip value is wrapped in a TaJsonObject before being handed to attachHint.
        jsonObject.get("tooltip").presence?.let { attachHint(TaJsonObject(it),view()) }
    }
}
