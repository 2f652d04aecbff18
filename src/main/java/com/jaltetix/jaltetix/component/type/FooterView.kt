/*
 * Inflates a footer layout and fills its text and optional icon from a JSON object read through
 * FooterViewModel. The inflated layout is not attached to this View itself; getView returns it for
 * placement.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.databinding.ViewFooterBinding
import org.json.JSONObject

/**
 * Any alignment other than "center" or "right", including null, falls back to left.
 */
fun gravityFrom(alignment : String?) = when(alignment){
    "center" -> Gravity.CENTER
    "right" -> Gravity.RIGHT
    else ->  Gravity.LEFT
}

class FooterView(jsonObject: JSONObject, activity: TaRichActivity) : View(activity) {

    private val binding = ViewFooterBinding.inflate(activity.layoutInflater)
    private val model = FooterViewModel(jsonObject)

    init {
        // The builder chain ends in the gravity assignment, which applies to the same text view.
        binding.root.findViewById<TaTextView>(R.id.text_view).text(model.text)
            .color(model.color).fontSize(TaFontSize.content()).bold().bgColor(Color.WHITE)
            .padding(10,10,10,10).gravity = gravityFrom(model.textAlign)
        binding.root.findViewById<TaTextView>(R.id.text_view).setTextIsSelectable(true)

        // Runs only when "icon" is a JSON object. Its "material" name and the footer colour select
        // the drawable, which is sized to 20 by 20.
        model.icon?.apply {
            binding.root.findViewById<TaTextView>(R.id.icon)
                .bgDrawable(getIcon(activity,optString("material"),model.color)).size(20,20)
        }
    }

    fun getView(): View = binding.root
}
