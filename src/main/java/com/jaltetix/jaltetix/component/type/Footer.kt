package com.jaltetix.jaltetix.component.type

import android.view.Gravity
import android.view.LayoutInflater
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import kotlinx.android.synthetic.main.footer_layout.view.*

class Footer(activity: TaRichActivity) :
        ComponentController(
                activity,
                LayoutInflater.from(activity).inflate(R.layout.footer_layout, null)
        ) {

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view.text_view
                .text(jsonObject["text"].string)
                .color(jsonObject["color"].string)
                .fontSize(TaFontSize.content())
                .bold()
                .bgColor(-1)
                .padding(10, 10, 10, 10)
                .gravity = gravityFrom(jsonObject["textAlign"].string)
        view.text_view.setTextIsSelectable(true)
        jsonObject["icon"].presence?.let {
            // The icon takes the same color as the footer text, so both stay matched.
            view.icon.bgDrawable(activity.getIcon(it["material"].string, jsonObject["color"].string))
            view.icon.size(20, 20)
        }
        jsonObject["tooltip"].presence?.let {
            // The hint attaches to the text view only, while clicks below cover the whole footer
            // view.
            attachHint(TaJsonObject(it), view.text_view)
        }
        attachClickController(jsonObject, view)
    }

    // Only "right" and "center" are recognised; a null, missing or unknown alignment falls back to
    // left.
    private fun gravityFrom(alignment: String?) = when (alignment) {
        "right" -> Gravity.RIGHT
        "center" -> Gravity.CENTER
        else -> Gravity.LEFT
    }
}
