/*
 * Fills a list item's shared views from the item's JSON: title, two subtitles, a new-item marker
 * and a chip group that is rebuilt from a chipGroup array. Implementers supply these views as
 * nullable properties, and every write goes through a safe call, so a view left null is skipped.
 * bind builds each chip's text and then passes the chip to applyChipAttributes. That method reads
 * colors, border, icon and padding from the same chip object. It also wires click and long-press
 * handlers that create an Action from a controller name and run it with the chip's activity.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.getIdentifier
import com.jaltetix.jaltetix.component.parseColor
import com.jaltetix.jaltetix.models.SectionItem

interface ItemViewBinding {
    val title: TextView?
    val subtitle1: TextView?
    val subtitle2: TextView?
    val newIndicator: View?
    val chipGroup: ChipGroup?
    val view: View
    val selectionIndicator: View?

    fun setSelected(selected: Boolean) {
        // GONE is used rather than INVISIBLE, so an unselected item reserves no space for the
        // indicator.
        selectionIndicator?.visibility = if (selected) View.VISIBLE else View.GONE
    }

    fun bind(item: SectionItem) {
        title?.text = item.jsonObject.get("title").string
        subtitle1?.text = item.jsonObject.get("subtitle").string

        // subsubtitle may be an object with a text field or a plain string, and the object form is
        // tried first; with neither, the view is hidden rather than left showing older text.
        val subtitle2 = item.jsonObject.get("subsubtitle").let { it["text"].string ?: it.string }
        if (subtitle2 != null) {
            this.subtitle2?.text = subtitle2
            this.subtitle2?.visibility = View.VISIBLE
        }
        else
        this.subtitle2?.visibility = View.GONE

        newIndicator?.visibility = if (item.jsonObject.get("newFlag").boolValue) View.VISIBLE else View.GONE

        val highlightColor = item.jsonObject.get("highlightColor").string

        // A null array hides the whole chip group.
        val chipGroupArray = item.jsonObject.get("chipGroup").array
        val chipGroup = chipGroup

        if (chipGroupArray != null) {
            chipGroup?.visibility = View.VISIBLE
            // bind can run again on the same group, so chips from an earlier call are removed
            // before new ones are added; otherwise they would pile up.
            chipGroup?.removeAllViews()

            for (chipItemObject in chipGroupArray) {
                val chip = Chip(view.context)
                val chipItemTextArray = chipItemObject.get("items").array

                if (chipItemTextArray != null) {
                    // A chip built from several items shows their texts joined together
                    for (textObj in chipItemTextArray) {
                        // For example, items [{"text":"3"},{"text":" min"}] give "3 min"; an item
                        // without text adds nothing.
                        chip.text = "${chip.text}${textObj.get("text").string ?: ""}"
                    }
                } else {
                    chip.text = chipItemObject.get("text").string
                }

                applyChipAttributes(chip, chipItemObject)
                chipGroup?.addView(chip)
            }
        } else {
            chipGroup?.visibility = View.GONE
        }
    }

    /**
     * Every key here is optional, and a missing key leaves that chip attribute as it was.
     */
    private fun applyChipAttributes(chip: Chip, obj: TaKJsonObject) {
        obj.get("color").string?.let {
            chip.setTextColor(Color().parseColor(it))
        }

        obj.get("backgroundColor").string?.let {
            // The color list has a single entry for the enabled state.
            chip.chipBackgroundColor = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(Color.parseColor(it))
            )
        }

        obj.get("borderColor").string?.let {
            // A border color also sets a stroke width of 1 px, so the border becomes visible.
            chip.chipStrokeWidth = 1f
            chip.chipStrokeColor = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(Color.parseColor(it))
            )
        }

        obj.get("icon").presence?.let { iconObj ->
            val iconName = iconObj.get("material").string
            if (iconName != null) {
                chip.setChipIconResource(chip.context.resources.getIdentifier(
                    iconName,
                    chip.context.packageName
                ))
            }
            iconObj.get("color").string?.let {
                chip.chipIconTint = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_enabled)),
                    intArrayOf(Color.parseColor(it))
                )
            }
            // An icon-only chip takes the end-padding dimension before its icon and no text start
            // padding; a chip with text uses the start-padding dimension instead.
            if (chip.text.isNullOrEmpty()) {
                val paddingInDp = 0f
                val iconPadding = chip.context.resources.getDimension(R.dimen.chip_icon_end_padding)
                chip.iconStartPadding = iconPadding
                chip.textStartPadding = paddingInDp
            } else {
                val iconPadding = chip.context.resources.getDimension(R.dimen.chip_icon_start_padding)
                chip.iconStartPadding = iconPadding
            }
        }

        obj.get("controller").string?.let { controller ->
            chip.setOnClickListener {
                Action.create(controller, null)?.execute(chip.context as TaRichActivity, TaJsonObject(obj))
            }
        }

        // This is set after the controller handler, so when both keys exist this listener replaces
        // that one; only the onClick object is passed to the action.
        obj.get("onClick").get("controller").string?.let { controller ->
            chip.setOnClickListener {
                Action.create(controller, null)?.execute(chip.context as? TaRichActivity, TaJsonObject(obj.get("onClick")))
            }
        }

        obj.get("onLongPress").get("controller").string?.let { controller ->
            chip.setOnLongClickListener {
                Action.create(controller, null)?.execute(chip.context as? TaRichActivity, TaJsonObject(obj.get("onLongPress")))
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }
}
