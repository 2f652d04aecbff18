/*
 * Renders one news list row from a JSON spec. The holder from createHolder inflates a fresh row
 * layout on every update. It fills the title, subtitle, optional sub-subtitle, an icon box, a new
 * flag, a badge and a row of chips from keys of the item's spec. Each optional key decides whether
 * its view is shown, hidden or blanked, so a missing key leaves that view in a known state. A
 * "controller" string, when present, makes a click on the row run an Action built from that name,
 * given the row's spec.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class News(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {

    /**
     * Identifies this template's row kind, using the resource id of the news list item.
     */
    override val viewType = R.id.listitem_ta_news

    override var spec: TaKJsonObject = spek

    /**
     * The returned holder rebuilds the row from scratch on each update. Because the cell is
     * inflated anew every time, the chip group starts from its layout state, and chips from an
     * earlier item are not carried over.
     */
    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                // Removing old views first keeps exactly one inflated cell in the container after
                // each update.
                container.removeAllViews()
                val cellView = activity.layoutInflater.inflate(R.layout.template_news_listitem, null)
                container.addView(cellView)
                // Reads the spec of the item passed in, not this template's own spec, so the
                // holder binds whatever News item it is given.
                val element = item.spec

                setEditActions(element, cellView)

                cellView.findViewById<TaTextView>(R.id.title)
                        .text(element.get("title").string)
                        .bold()
                        .fontSize(TaFontSize.newsTitle())
                        .color(Color.BLACK)


                cellView.findViewById<TaTextView>(R.id.subtitle)
                        .text(element.get("subtitle").string)
                        .fontSize(12f)

                // When the key is absent, sub_subtitle is set to GONE, so it takes no space in the
                // row.
                val subSubTitle = element.get("subsubtitle").string
                if (subSubTitle != null) {
                    cellView.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text(subSubTitle)
                            .fontSize(12f)
                    cellView.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.VISIBLE
                } else {
                    cellView.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.GONE
                }

                // The icon box gets a light gray fill and border with corner radius 25, behind the
                // white middle and bottom icon texts.
                cellView.findViewById<RelativeLayout>(R.id.icon_layout)
                        .background = BorderFactory.createRoundedBorders(Color.LTGRAY, Color.LTGRAY, 25f)

                cellView.findViewById<TaTextView>(R.id.icon_middle)
                        .text(element.get("iconMiddle").string)
                        .color(Color.WHITE)
                        .fontSize(24f)

                cellView.findViewById<TaTextView>(R.id.icon_bottom)
                        .text(element.get("iconBottom").string)
                        .color(Color.WHITE)
                        .fontSize(10f)

                // Hide the flag when it is missing or the view call yields nothing
                element.get("newFlag").bool?.let {
                    if (it) {
                        cellView.findViewById<TaImageView>(R.id.new_flag_view)
                                .visible(true)
                                .bg(R.drawable.list_item_new_flag)
                    } else {
                        cellView.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
                    }
                } ?: cellView.findViewById<TaImageView>(R.id.new_flag_view).visible(false)

                // presence gives the nested badge object or null. With no badge, the attachment
                // text is set to empty, so the view stays in the layout but shows nothing.
                val badge = element.get("badge").presence
                if (badge != null) {
                    cellView.findViewById<TaTextView>(R.id.attachment_icon)
                            .text(badge.get("text").string?.trim())
                            .typeface(FontSelector().selectFont(badge.get("iconFont").string, activity))
                            .padding(0, 0, 4, 0)
                            .fontSize(TaFontSize.h3())
                            ?: cellView.findViewById<TaTextView>(R.id.attachment_icon).text("")
                } else {
                    cellView.findViewById<TaTextView>(R.id.attachment_icon).text("")
                }

                // Each element of this array describes one chip, with optional icon, text, color
                // and backgroundColor.
                val chipGroup = element.get("chipGroup").array

                chipGroup?.also { chipGroup ->
                    val visualTags = cellView.findViewById<ChipGroup>(R.id.chip_layout)
                    // With a chip array the group is shown. Without one, it is set INVISIBLE
                    // further down, which unlike GONE keeps its space in the row.
                    visualTags.visibility = View.VISIBLE
                    chipGroup.forEach {
                        val chip = Chip(activity)
                        removeChipRipple(chip)
                        val icon = it.get("icon").presence
                        if (icon != null) {
                            // The material name and color string are handed together to getIcon to
                            // build the chip icon.
                            safeLet(icon.get("material").string, icon.get("color").string) { materialName, color ->
                                chip.chipIcon = getIcon(activity, materialName, color)
                            }
                        }

                        // Chips without text get icon-only padding
                        it.get("text").string?.also {
                            chip.text = it
                            // An empty text string gets the same padding as a missing text: end
                            // padding 0 and icon start padding 30.
                            if (it.isEmpty()) {
                                chip.textEndPadding = 0f
                                chip.iconStartPadding = 30f
                            }
                        } ?: run {
                            chip.textEndPadding = 0f
                            chip.iconStartPadding = 30f
                        }

                        it.get("color").string?.also {
                            chip.setTextColor(TaUiColor.color(it))
                        }

                        it.get("backgroundColor").string?.also {
                            // All four state sets map to the same color, so the background stays
                            // the same whether the chip is enabled, disabled, unchecked or
                            // pressed. ColorStateList uses the first matching set, so an enabled
                            // chip takes the first entry.
                            val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_pressed))
                            val colors = intArrayOf(TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it))
                            chip.chipBackgroundColor = ColorStateList(states, colors)
                        }

                        cellView.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)
                    }

                } ?: run {
                    val visualTags = cellView.findViewById<ChipGroup>(R.id.chip_layout)
                    visualTags.visibility = View.INVISIBLE
                }

                // The listener is set only when a controller name exists. The Action is created at
                // click time from the clicked view, and if create returns null the click does
                // nothing.
                element.get("controller").string?.also { controllerName ->
                    cellView.setOnClickListener { view ->
                        Action.create(controllerName, view)?.execute(activity, TaJsonObject(element))
                    }
                }
            }
        }
    }

}
