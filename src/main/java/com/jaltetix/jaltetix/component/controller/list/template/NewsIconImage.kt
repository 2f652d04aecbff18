/*
 * Renders one news-style list row from a JSON spec: a tiled thumbnail, a bold title, a subtitle, a
 * number, an optional sub-subtitle, a "new" flag, an optional font-icon badge and an optional row
 * of Material chips. NewsIconImage supplies the row's view type and a holder factory. Each call to
 * the holder's update clears the container, inflates a fresh layout and fills it only from
 * item.spec, so nothing from an earlier bound item survives. When a "controller" string is
 * present, a tap builds an Action from it and runs it with the spec.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize

/**
 * The spec is handed to the superclass and also kept in the overriding spec property; update reads
 * item.spec, the spec of whichever template is being bound.
 */
class NewsIconImage(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_newsIconImage
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                // Emptying the container and inflating anew on every update discards the previous
                // item's chips, listener and visibilities, so none of them has to be reset one by
                // one.
                container.removeAllViews()
                val view = activity.layoutInflater.inflate(R.layout.template_news_iconimage, null)
                container.addView(view)

                val spec = item.spec
                setEditActions(spec, view)

                // Image
                view.findViewById<TaImageView>(R.id.thumbnail_image).tileImageUrl(activity, spec["image"].string)

                view.findViewById<TaTextView>(R.id.title).text(spec["title"].string)
                        .bold()
                        .fontSize(TaFontSize.newsTitle())
                        .color(Color.BLACK)

                view.findViewById<TaTextView>(R.id.subtitle).text(spec["subtitle"].string)
                        .fontSize(12.0f)

                view.findViewById<TaTextView>(R.id.number_text_view).text(spec["number"].string)
                        .fontSize(12.0f)

                val subsubtitle = spec["subsubtitle"].string
                // This visibility is provisional: the chip block below hides the sub-subtitle
                // again whenever "chipGroup" is present.
                if (subsubtitle != null) {
                    view.findViewById<TaTextView>(R.id.sub_subtitle).text(subsubtitle).fontSize(12.0f)
                    view.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.VISIBLE
                } else {
                    view.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.GONE
                }

                val hasNew = spec["newFlag"].bool
                // Comparing with true makes a missing or null "newFlag" behave like false, which
                // hides the flag.
                if (hasNew == true) {
                    view.findViewById<TaImageView>(R.id.new_flag_view).visible(true)
                            .bg(R.drawable.list_item_new_flag)
                } else {
                    view.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
                }

                val badgeJson = spec["badge"].presence
                if (badgeJson != null) {
                    // Trimming drops every leading and trailing character at or below a space,
                    // control characters included. Without a "badge" object the text is set empty,
                    // but the view keeps its visibility.
                    view.findViewById<TaTextView>(R.id.attachment_icon)
                            .text(badgeJson["text"].string?.trim { it <= ' ' })
                            .typeface(FontSelector().selectFont(badgeJson["iconFont"].string, activity))
                            .padding(0, 0, 4, 0)
                            .fontSize(TaFontSize.h3())
                } else {
                    view.findViewById<TaTextView>(R.id.attachment_icon).text("")
                }

                // Chips
                val chipArray = spec["chipGroup"].array
                if (chipArray != null) {

                    // Chips win over the sub-subtitle: when both "subsubtitle" and "chipGroup" are
                    // present, only the chips show. An empty array still takes this branch and
                    // shows an empty group.
                    view.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.GONE
                    view.findViewById<ChipGroup>(R.id.chip_layout).visibility = View.VISIBLE

                    for (chipJson in chipArray) {
                        val chip = Chip(activity)
                        removeChipRipple(chip)

                        val iconJson = chipJson["icon"].presence
                        if (iconJson != null) {
                            val iconName = iconJson["material"].string
                            val iconColor = iconJson["color"].string
                            // The icon is set only when both "material" and "color" are non-null.
                            safeLet(iconName, iconColor) { name, color ->
                                chip.setChipIcon(getIcon(activity, name, color))
                            }
                        }
                        val chipText = chipJson["text"].string
                        if (chipText != null) {
                            chip.text = chipText
                            // A null or empty "text" gives an icon-only chip. The text end padding
                            // drops to 0 and the icon start padding rises to 30 px.
                            if (chipText.isEmpty()) {
                                chip.textEndPadding = 0.0f
                                chip.iconStartPadding = 30.0f
                            }
                        } else {
                            chip.textEndPadding = 0.0f
                            chip.iconStartPadding = 30.0f
                        }
                        val chipTextColor = chipJson["color"].string
                        if (chipTextColor != null) {
                            chip.setTextColor(TaUiColor.color(chipTextColor))
                        }
                        val chipBackgroundColor = chipJson["backgroundColor"].string
                        if (chipBackgroundColor != null) {
                            // All four specs map to the same colour, and the enabled and
                            // not-enabled specs together match every state. The background
                            // therefore never changes with pressing, disabling or checking.
                            chip.chipBackgroundColor = ColorStateList(
                                    arrayOf(
                                            intArrayOf(android.R.attr.state_enabled),
                                            intArrayOf(-android.R.attr.state_enabled),
                                            intArrayOf(-android.R.attr.state_checked),
                                            intArrayOf(android.R.attr.state_pressed)
                                    ),
                                    intArrayOf(
                                            TaUiColor.color(chipBackgroundColor),
                                            TaUiColor.color(chipBackgroundColor),
                                            TaUiColor.color(chipBackgroundColor),
                                            TaUiColor.color(chipBackgroundColor)
                                    )
                            )
                        }
                        view.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)
                    }
                } else {
                    // This yields the same sub-subtitle visibility as above. INVISIBLE keeps the
                    // chip group's space in the layout, whereas GONE would remove it.
                    view.findViewById<TaTextView>(R.id.sub_subtitle).visibility = if (subsubtitle != null) View.VISIBLE else View.GONE
                    view.findViewById<ChipGroup>(R.id.chip_layout).visibility = View.INVISIBLE
                }

                val controller = spec["controller"].string
                // Without "controller" no listener is set. A null result from Action.create makes
                // the tap do nothing. Each tap wraps the spec in a new TaJsonObject.
                if (controller != null) {
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Action.create(controller, v)?.execute(activity, TaJsonObject(spec))
                        }
                    })
                }
            }
        }
    }
}
