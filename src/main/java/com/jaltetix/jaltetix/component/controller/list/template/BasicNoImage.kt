/*
 * Builds a list item without an image from a JSON spec. BasicNoImage keeps the spec and a view
 * type, and createHolder returns a holder. That holder's update rebuilds the whole item view on
 * each call: it inflates the layout, fills the title, subtitle, subsubtitle, new flag, badge and
 * chip row from spec keys, and hides each view whose key is absent. A "controller" key makes the
 * whole item clickable and runs the matching Action.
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

class BasicNoImage(spek : TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {
    override var spec: TaKJsonObject = spek
    override val viewType: Int = R.id.listitem_ta_basic_icon_image

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                // Clearing first keeps a reused holder from stacking a second inflated item on top
                // of the previous one.
                container.removeAllViews()
                val v = activity.layoutInflater.inflate(R.layout.template_listitem_basic_icon_image, null)
                container.addView(v)
                val spec = item.spec
                setEditActions(spec, v)

                // This template shows no image, so the layout's thumbnail is hidden.
                v.findViewById<TaImageView>(R.id.thumbnail_image).visible(false)
                v.findViewById<TaImageView>(R.id.thumbnail_image).size(1, 1)
                v.findViewById<TaTextView>(R.id.label_title).text(spec["title"].string)
                    .bold().fontSize(TaFontSize.h3()).padding(6,6,6,6).color(Color.BLACK)

                spec["subtitle"].string?.let { v.findViewById<TaTextView>(R.id.subtitle).text(it).fontSize(TaFontSize.content()).color(Color.BLACK).padding(4, 0, 0, 0) } ?:  v.findViewById<TaTextView>(R.id.subtitle).setVisibility(View.GONE)

                // Start hidden; either of the next two blocks may show it again, depending on
                // whether "subsubtitle" is an object or a plain string.
                v.findViewById<TaTextView>(R.id.subsubtitle).setVisibility(View.GONE)

                // Object form: text, colour and background colour come from the nested keys.
                spec["subsubtitle"].presence?.let { presence->
                    v.findViewById<TaTextView>(R.id.subsubtitle).setVisibility(View.VISIBLE)
                    v.findViewById<TaTextView>(R.id.subsubtitle).text(presence["text"].string).color(presence["color"].string).bgColor(presence["backgroundColor"].string).fontSize(TaFontSize.content()).padding(4,4,4,3) ?: v.findViewById<TaTextView>(R.id.subsubtitle).setVisibility(View.GONE)
                } ?: v.findViewById<TaTextView>(R.id.subsubtitle).setVisibility(View.GONE)

                // String form. For {"subsubtitle": {"text": "Paid"}}, .string is null here, so the
                // run block checks presence, finds the object and leaves the view that the earlier
                // block showed visible.
                spec["subsubtitle"].string?.let {
                    v.findViewById<TaTextView>(R.id.subsubtitle).setVisibility(View.VISIBLE)
                    v.findViewById<TaTextView>(R.id.subsubtitle).text(it).fontSize(TaFontSize.content()).padding(4,4,4,3) ?: v.findViewById<TaTextView>(R.id.subsubtitle).setVisibility(View.GONE)
                } ?: run { if (spec["subsubtitle"].presence == null) v.findViewById<TaTextView>(R.id.subsubtitle).setVisibility(View.GONE) }

                // The flag drawable appears only when newFlag is true; false or a missing key
                // hides it.
                spec["newFlag"].bool?.let { if (it) v.findViewById<TaImageView>(R.id.new_flag_view).visible(true).bg(R.drawable.list_item_new_flag) else v.findViewById<TaImageView>(R.id.new_flag_view).visible(false) } ?: v.findViewById<TaImageView>(R.id.new_flag_view).visible(
                    false
                )

                spec["badge"].presence?.let { badge ->
                    v.findViewById<TaTextView>(R.id.badge_view).setVisibility(View.VISIBLE)
                    // Badge text is trimmed of surrounding control and space characters, and its
                    // typeface is chosen from iconFont. Black is set before the badge's own colour
                    // is applied.
                    v.findViewById<TaTextView>(R.id.badge_view).text(badge["text"].string?.trim { it <= ' ' }).typeface(FontSelector().selectFont(badge["iconFont"].string, activity))
                        .padding(0, 0, 4, 0).color(Color.BLACK).color(badge["color"].string)
                        .fontSize(TaFontSize.h2())  ?: v.findViewById<TaTextView>(R.id.badge_view).setVisibility(View.GONE)
                } ?: v.findViewById<TaTextView>(R.id.badge_view).setVisibility(View.GONE)

                // One Chip is appended per array element. The view was just inflated, so no old
                // chips need removing.
                spec["chipGroup"].array?.let {
                    v.findViewById<ChipGroup>(R.id.chip_layout).setVisibility(View.VISIBLE)
                    (it).forEach {
                        val chip = Chip(activity)
                        removeChipRipple(chip)
                        it["icon"].presence?.let {
                            // The icon is set only when both the material name and colour are
                            // present.
                            safeLet(it["material"].string, it["color"].string) { name, color ->
                                chip.chipIcon = getIcon(activity, name, color)
                            }
                        }

                        it["text"].string?.let {
                            chip.text = it
                            // An empty label gets the same paddings as a missing one, 0 after the
                            // text and 30 before the icon, to suit an icon-only chip.
                            if(it.isEmpty()) {
                                chip.textEndPadding = 0f
                                chip.iconStartPadding = 30f
                            }
                        } ?: run {
                            chip.textEndPadding = 0f
                            chip.iconStartPadding = 30f
                        }

                        it["color"].string?.let {
                            chip.setTextColor(TaUiColor.color(it))
                        }

                        it["backgroundColor"].string?.let {
                            // Same background colour for every chip state
                            val states = arrayOf(intArrayOf(android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_pressed))
                            // All four states get the same colour, so enabling, checking or
                            // pressing the chip does not change its background.
                            val colors = intArrayOf(TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it))
                            val myList = ColorStateList(states, colors)
                            chip.chipBackgroundColor = myList
                        }

                        v.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)
                    } } ?: v.findViewById<ChipGroup>(R.id.chip_layout).setVisibility(View.GONE)

                // Without a controller no listener is set. If Action.create returns null, the
                // click does nothing.
                spec["controller"].string?.let { controller ->
                    v.setOnClickListener { Action.create(controller, it)?.execute(activity, TaJsonObject(spec)) }
                }
            }
        }
    }
    companion object {
        var listItemIcon = 76
    }
}
