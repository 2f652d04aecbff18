/*
 * Shows a selectable white field with black sub-heading text from the JSON "text" value, on top of
 * the superclass setup. When the JSON names a "controller", the text takes the accent colour, and
 * the same JSON and view are then passed to attachClickController.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.TextViewController

class Field(context: TaRichActivity) :
    TextViewController(context, TaTextView(context)) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view().text(jsonObject.get("text").string).bgColor(Color.WHITE)
            .padding(10,6,10,6)
            .color(Color.BLACK)
            .fontSize(TaFontSize.subHeading())

        view().setTextIsSelectable(true)

        // The accent colour replaces the black set above, so fields with a controller look
        // different from plain ones.
        if(jsonObject.get("controller").string != null){
            view().color(TaUiColor.color(R.color.colorAccent))
        }


        attachClickController(jsonObject,view())

    }
}
