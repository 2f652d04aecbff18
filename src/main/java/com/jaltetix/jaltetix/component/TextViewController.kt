/*
 * Base controller for a TaTextView. After the parent setup from JSON, it applies the text, colour
 * and gravity taken from "text", "color" and "textAlign". It then attaches a hint when "tooltip"
 * is present.
 */
package com.jaltetix.jaltetix.component

import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

abstract class TextViewController protected constructor(context: TaRichActivity, private val textView: TaTextView) :
    ComponentController(context, textView) {

    /**
     * Narrows the return type so callers get the TaTextView without a cast.
     */
    override fun view(): TaTextView {
        return textView
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        textView.text(jsonObject.get("text").getString())
            .color(jsonObject.get("color").getString())
            .setGravity(gravityFrom(jsonObject.get("textAlign").getString()))
        // The tooltip object is wrapped in TaJsonObject because attachHint takes that type.
        jsonObject.get("tooltip").getPresence()?.let {
            attachHint(TaJsonObject(it), textView)
        }
    }
}
