/*
 * Builds a horizontal bar of buttons inside a LinearLayout made for this controller. initFromJson
 * lets the base controller read the JSON first, then styles the bar. For each entry of "buttons"
 * it wraps an inflated button view in an equal-width cell, fills in the text and the optional
 * icon, and hands the entry to attachClickController.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class ActionBar(
    activity: TaRichActivity
) : ComponentController(
    activity,
    LinearLayout(activity)
) {

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        val layout = view() as LinearLayout
        // Forced left-to-right so buttons appear in array order even under a right-to-left locale.
        layout.layoutDirection = View.LAYOUT_DIRECTION_LTR
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = android.view.Gravity.CENTER
        layout.background = BorderFactory.createBorders(Color.WHITE, Color.GRAY, 0, 1, 0, 1)
        val array = jsonObject["buttons"].getArray()
        if (array != null) {
            // The weight sum equals the button count, and each cell has weight 1 and width 0, so
            // with 4 buttons each cell gets a quarter of the width; an empty array adds no cells.
            layout.weightSum = array.size.toFloat()
            for (obj in array) {
                // Each button gets an equal share of the bar's width
                val linear = LinearLayout(context)
                val linearParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                linearParams.weight = 1.0f
                linear.layoutParams = linearParams
                linear.gravity = Gravity.CENTER
                layout.addView(linear)
                // Inflated without a parent, then added to its wrapper cell, which centres it.
                val view: LinearLayout = context.layoutInflater.inflate(R.layout.actionbar_button, null) as LinearLayout
                val iconView = view.findViewById<TaTextView>(R.id.icon_view)
                val textView = view.findViewById<TaTextView>(R.id.text_view)
                linear.addView(view)
                val button = obj
                textView.text(button["text"].getString()).fontSize(TaFontSize.h3())
                // Without an "icon" object the icon view stays as the layout defines it; otherwise
                // its "material" icon is drawn gray in a square one sixteenth of the window width.
                val icon = button["icon"].getPresence()
                if (icon != null) {
                    iconView.background = getIcon(activity, icon["material"].getString(), "#808080")
                    iconView.size(Length.windowWidth() / 16, Length.windowWidth() / 16)
                }
                // Clicks are bound to the inflated button, not to the wrapper cell.
                attachClickController(obj, view)
            }
        }
    }

}
