/*
 * Builds a footer component from JSON: the layout is inflated, then initFromJson styles a
 * selectable text view with the given text, color and alignment on a white padded background. Icon
 * and tooltip are added only when their keys are present, and click handling is attached last.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.view.LayoutInflater
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.databinding.FooterLayoutBinding

class Footer(activity: TaRichActivity) :
        ComponentController(
                activity,
                LayoutInflater.from(activity).inflate(R.layout.footer_layout, null)
        ) {

    private val binding = FooterLayoutBinding.bind(view)

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        binding.textView
                .text(jsonObject["text"].string)
                .color(jsonObject["color"].string)
                .fontSize(TaFontSize.content())
                .bold()
                .bgColor(Color.WHITE)
                .padding(10, 10, 10, 10)
                .gravity = gravityFrom(jsonObject["textAlign"].string)
        binding.textView.setTextIsSelectable(true)
        jsonObject["icon"].presence?.let {
            // The icon takes the same "color" string as the text, so both share one color.
            binding.icon.bgDrawable(getIcon(activity, it["material"].string, jsonObject["color"].string))
            binding.icon.size(20, 20)
        }
        jsonObject["tooltip"].presence?.let {
            attachHint(TaJsonObject(it), binding.textView)
        }
        // Click handling goes on the root view, so the whole footer responds, not only the text.
        attachClickController(jsonObject, view)
    }
}
