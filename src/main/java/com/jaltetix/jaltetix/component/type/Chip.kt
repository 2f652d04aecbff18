/*
 * Wraps a Material Chip in a LinearLayout container. It configures the chip's background color,
 * icon, text size, text and text color from the Kotlin JSON wrapper, then adds the chip and
 * attaches the click controller to it. The TaJsonObject overload has an empty body, so only the
 * TaKJsonObject path configures anything.
 */
package com.jaltetix.jaltetix.component.type

import android.content.res.ColorStateList
import android.widget.LinearLayout

import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController

class Chip(activity: TaRichActivity) :
    ComponentController(activity, LinearLayout(activity)) {

    override fun initFromJson(jsonObject: TaKJsonObject) {
        val chip = com.google.android.material.chip.Chip(activity)
        jsonObject["backgroundColor"].getString()?.let {
            // All four state entries use one color, so the background does not change with
            // enabled, checked or pressed state.
            chip.chipBackgroundColor = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_pressed)
                ), intArrayOf(TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it))
            )
        }

        // A 10-pixel left inset is applied to the container, not to the chip.
        view().setPadding(10, 0, 0, 0)

        jsonObject["icon"].getPresence()?.let {
            val materialIcon = it["material"].getString()
            val colorIcon = it["color"].getString()

            // The icon is set only when both the "material" and "color" values are present.
            safeLet(materialIcon, colorIcon) { m, c ->
                chip.chipIcon = getIcon(activity, materialIcon!!, colorIcon!!)
            }
        }

        // Larger text for chips that close the bottom sheet
        jsonObject["controller"].getString()?.let {
            if (it.contains("closeBottomSheet")) {
                chip.textSize = 25f
            }
        }

        // The same 25f size applies when the nested onClick controller mentions closeBottomSheet,
        // so either source enables it.
        jsonObject["onClick"].getPresence()?.let {
            val controller = it["controller"].getString()
            if (controller != null && controller.contains("closeBottomSheet")) {
                chip.textSize = 25f
            }
        }

        jsonObject["text"].getString()?.let {
            chip.text = it
        }

        jsonObject["color"].getString()?.let {
            chip.setTextColor(TaUiColor.color(it))
        }

        // The chip is added only after it is fully configured.
        view().addView(chip)

        // Clicks are bound to the chip itself rather than to the container.
        attachClickController(jsonObject, chip)
    }

    override fun initFromJson(jsonObject: TaJsonObject) {
    }

    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }
}
