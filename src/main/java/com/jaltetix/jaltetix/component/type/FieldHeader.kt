/*
 * Renders a full-width, bold, selectable header whose text, background colour and text colour all
 * come from the JSON.
 */
package com.jaltetix.jaltetix.component.type

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize

class FieldHeader(activity: TaRichActivity) :
    ComponentController(activity, TaTextView(activity)) {
    /**
     * Narrows the view type so the TaTextView builder calls below need no cast.
     */
    override fun view(): TaTextView {
        return super.view() as TaTextView
    }

    /**
     * Unlike Field and FieldLabel, this does not call the superclass initFromJson. Only the text,
     * colours, layout params, padding, weight and font size set here are applied from the JSON.
     */
    override fun initFromJson(jsonObject : TaKJsonObject) {
        val layoutParam = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        view().text(jsonObject.get("text").string).layoutParams((layoutParam)).bgColor(jsonObject.get("backgroundColor").string)
            .padding(12,6,12,6)
            .color(jsonObject.get("color").string)
            .bold()
            .fontSize(TaFontSize.content())
        view().setTextIsSelectable(true)
    }

}
