/*
 * Renders one list row from a JSON spec: an optional square thumbnail, a title, an optional
 * subtitle and sub-subtitle, a "new" flag, a badge, a row of chips and a click action.
 * BasicIconImage only holds the spec and a view type. The holder from createHolder does all the
 * drawing in update, which rebuilds the row from scratch on every bind. Absent fields collapse
 * their views to zero height, hide them or clear their text. This keeps a recycled holder from
 * showing values left over from an earlier item.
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

class BasicIconImage(spek: TaKJsonObject, val activity: TaRichActivity) :
    TaJsonTemplate(spek, activity) {
    /**
     * The layout resource id doubles as the view-type key, so each row using this template shares
     * one holder type.
     */
    override val viewType: Int = R.id.listitem_ta_basic_icon_image
    override var spec: TaKJsonObject = spek
    override fun createHolder() = object : TaDtoBindingHolder(activity, false) {
        override fun update(item: TaJsonTemplate) {
            val container = container
            // Old content is cleared and a fresh layout is inflated on every bind. Chips and the
            // click listener from a previous item therefore never build up in a recycled holder.
            container.removeAllViews()
            val v = activity.layoutInflater.inflate(R.layout.template_listitem_basic_icon_image, null)
            container.addView(v)
            val spec = item.spec
            setEditActions(spec, v)
            v.findViewById<TaImageView>(R.id.thumbnail_image).squareIconImageUrl(activity, spec["image"].getString())

            // The thumbnail is shrunk to 1×1 instead of being hidden when the spec has no image
            // string, or when the visible(true) call yields null. This keeps its place in the
            // layout while it shows nothing.
            if ((spec["image"].getString() == null) || (v.findViewById<TaImageView>(R.id.thumbnail_image).visible(true) == null)) {
                v.findViewById<TaImageView>(R.id.thumbnail_image).size(1, 1)
            }

            v.findViewById<TaTextView>(R.id.label_title).text(spec["title"].getString()).bold().fontSize(TaFontSize.subHeading()).padding(4, 0,0,0).color(Color.BLACK)
            // A subtitle string gives the view a height of 25. A missing subtitle, or a null
            // result from the styling chain, sets the height to 0 so the row closes up.
            val metaSpec = spec["subtitle"].getString()
            metaSpec?.let {
                val textView = v.findViewById<TaTextView>(R.id.subtitle)
                textView.height(25)
                val tv = v.findViewById<TaTextView>(R.id.subtitle).text(metaSpec).fontSize(TaFontSize.content()).color(Color.BLACK).padding(4,0,0,0)
                if (tv == null) {
                    v.findViewById<TaTextView>(R.id.subtitle).height(0)
                }
            } ?: run {
                v.findViewById<TaTextView>(R.id.subtitle).height(0)
            }

            val subsubtitleColor = v.findViewById<TaTextView>(R.id.subsubtitle)
            // The sub-subtitle starts out GONE. Only the two branches below can show it.
            subsubtitleColor.visibility = View.GONE
            // "subsubtitle" may be an object with text, color and backgroundColor. It may also be
            // a plain string, which the next block handles.
            val subsubtitleColorSpec = spec["subsubtitle"].getPresence()
            subsubtitleColorSpec?.let {
                val subsubtitleView = v.findViewById<TaTextView>(R.id.subsubtitle)
                subsubtitleView.visibility = View.VISIBLE
                val textView = v.findViewById<TaTextView>(R.id.subsubtitle)
                textView.height(25)
                val tv = v.findViewById<TaTextView>(R.id.subsubtitle).text(subsubtitleColorSpec["text"].getString()).color(subsubtitleColorSpec["color"].getString()).bgColor(subsubtitleColorSpec["backgroundColor"].getString()).fontSize(TaFontSize.content()).padding(4,4,4,3)
                if (tv == null) {
                    v.findViewById<TaTextView>(R.id.subsubtitle).height(0)
                }
            } ?: run {
                v.findViewById<TaTextView>(R.id.subsubtitle).height(0)
            }
            val subsubtitleMetaSpec = spec["subsubtitle"].getString()
            subsubtitleMetaSpec?.let {
                val subsubtitle = v.findViewById<TaTextView>(R.id.subsubtitle)
                subsubtitle.visibility = View.VISIBLE
                val textView = v.findViewById<TaTextView>(R.id.subsubtitle)
                textView.height(25)
                val subsubtitleTv = v.findViewById<TaTextView>(R.id.subsubtitle).text(subsubtitleMetaSpec).fontSize(TaFontSize.content()).padding(4, 4, 4, 3)
                if (subsubtitleTv == null) {
                    v.findViewById<TaTextView>(R.id.subsubtitle).height(0)
                }
            } ?: run {
                // The height is zeroed only when the object form is also absent. Otherwise a
                // sub-subtitle already drawn from an object would be collapsed again.
                if (subsubtitleColorSpec == null) {
                    v.findViewById<TaTextView>(R.id.subsubtitle).height(0)
                }
            }

            // A true flag shows the view with the new-flag drawable. A false or missing flag, or a
            // null result from the chain, hides it.
            val newFlagSpek = spec["newFlag"].getBool()
            newFlagSpek?.run {
                if ((if (this) { v.findViewById<TaImageView>(R.id.new_flag_view).visible(true).bg(R.drawable.list_item_new_flag) } else { v.findViewById<TaImageView>(R.id.new_flag_view).visible(false) }) == null) {
                        v.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
                }
            } ?: run {
                v.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
            }
            val badgeColorSpec = spec["badge"].getPresence()
            badgeColorSpec?.let {
                // Text is trimmed of every character at or below a space, which removes whitespace
                // and control characters. Black is applied first, then the spec's colour call
                // runs. The typeface comes from the badge's iconFont through FontSelector.
                val tv = v.findViewById<TaTextView>(R.id.badge_view).text(badgeColorSpec["text"].getString()?.trim { it <= ' ' }).typeface(FontSelector().selectFont(badgeColorSpec["iconFont"].getString(), activity)).padding(0, 0 ,4,0 ).color(Color.BLACK).color(badgeColorSpec["color"].getString()).fontSize(TaFontSize.h2())
                if (tv == null) {
                    v.findViewById<TaTextView>(R.id.badge_view).text("")
                }
            } ?: run {
                // With no badge object the badge text is set to empty, so no earlier value stays
                // visible.
                v.findViewById<TaTextView>(R.id.badge_view).text("")
            }


            // Each array entry becomes its own Chip in chip_layout, built in array order.
            var chipItemList = spec["chipGroup"].getArray()

            if (chipItemList != null) {
                val chipGroup = v.findViewById<ChipGroup>(R.id.chip_layout)
                chipGroup.visibility = View.VISIBLE

                chipItemList.forEach { chipItem ->
                    val chip = Chip(activity)
                    removeChipRipple(chip)

                    // An icon is set only through safeLet with both the material and color strings
                    // of the chip's icon object.
                    chipItem["icon"].getPresence()?.apply {
                        safeLet (
                            this["material"].getString(),
                            this["color"].getString()) { material, color ->
                            chip.chipIcon = getIcon(activity, material, color)
                        }
                    }
                    val text = chipItem["text"].getString()
                    // A missing or empty text makes an icon-only chip. It drops the end padding
                    // after the text and gives the icon 30f of start padding.
                    if (text != null) {
                        chip.text = text
                        if (text.isEmpty()) {
                            chip.textEndPadding = 0f
                            chip.iconStartPadding = 30f
                        }
                    } else {
                        chip.textEndPadding = 0f
                        chip.iconStartPadding = 30f
                    }

                    val color = chipItem["color"].getString()
                    if (color != null) {
                        chip.setTextColor(TaUiColor.color(color))
                    }
                    val bgColor = chipItem["backgroundColor"].getString()
                    // The one background colour is mapped to the enabled, disabled, unchecked and
                    // pressed states, so the chip does not change colour between them.
                    if (bgColor != null) {
                        // Same background colour for every chip state
                        val colorStateList = ColorStateList(
                            arrayOf(
                                intArrayOf(android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_pressed)
                            ),
                            intArrayOf(
                                TaUiColor.color(bgColor),
                                TaUiColor.color(bgColor),
                                TaUiColor.color(bgColor),
                                TaUiColor.color(bgColor)
                            )
                        )
                        chip.chipBackgroundColor = colorStateList
                    }
                    v.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)
                }
            } else {
                val chipGroup = v.findViewById<ChipGroup>(R.id.chip_layout)
                // INVISIBLE, unlike GONE, still keeps the group's space in the layout when the
                // spec has no chips.
                chipGroup.visibility = View.INVISIBLE
            }

            // The row is clickable only when the spec names a controller. On a tap, Action.create
            // looks up the action for that key and the clicked view. If it returns non-null, the
            // action is executed with the activity and the spec captured at bind time.
            val actionKey = spec["controller"].getString()
            actionKey?.let {
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        Action.create(actionKey, v)?.execute(activity, TaJsonObject(spec))
                    }
                })
            }
        }
    }


    companion object {
        var listItemIcon = 65
    }
}
