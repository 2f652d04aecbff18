/*
 * Builds one list row from a JSON spec: a framed icon, a title, a subtitle, a third line or a row
 * of chips, a "new" flag, a badge and a tap action. createHolder returns a TaDtoBindingHolder. Its
 * update empties the container, inflates template_event_icon_image again and fills that new view
 * from item.spec, so each binding starts from a fresh layout. The spec bound is always the one on
 * the item passed to update, not this template's own field. When chipGroup is an array, chips
 * replace the sub-subtitle line; otherwise the line shows and the chip layout is hidden.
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
import com.jaltetix.jaltetix.component.controller.BorderFactory

/**
 * viewType identifies this row kind. The spec is held both by the base class and by the overridden
 * spec field, but the holder only reads item.spec.
 */
class EventIconImage(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_eventIconImage
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                // Clearing first keeps a reused holder from stacking one inflated row on top of
                // another each time update runs.
                container.removeAllViews()
                // The layout is inflated with a null parent, so its root's layout_ attributes are
                // not resolved against the container.
                val view = activity.layoutInflater.inflate(R.layout.template_event_icon_image, null)
                container.addView(view)

                val spec = item.spec

                setEditActions(spec, view)

                view.findViewById<TaImageView>(R.id.icon_image_view)
                            .tileImageUrl(activity,  spec.get("image").getString())
                // The rounded background uses white for both color arguments and 25 as the radius
                // argument.
                view.findViewById<TaImageView>(R.id.icon_image_view)
                    .background = BorderFactory.createRoundedBorders(Color.WHITE, Color.WHITE, 25.0f)

                view.findViewById<TaTextView>(R.id.title)
                        .text(  spec.get("title").getString() )
                        .bold()
                        .fontSize(TaFontSize.newsTitle())
                        .color(Color.BLACK)

                view.findViewById<TaTextView>(R.id.subtitle)
                        .text(  spec.get("subtitle").getString() )
                        .fontSize(TaFontSize.content())

                // subsubtitle is read here as an object with text, color and an optional
                // backgroundColor. When getPresence returns null, the else branch reads
                // subsubtitle as a plain string instead.
                val subsubtitle = spec.get("subsubtitle").getPresence()
                if (subsubtitle != null){

                    view.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text(  subsubtitle.get("text").getString() )
                            .color( subsubtitle.get("color").getString() )
                            .fontSize(TaFontSize.content())

                    // A given backgroundColor is parsed once per argument and drawn as a rounded
                    // background with 15 as the radius argument.
                    subsubtitle.get("backgroundColor").getString()?.let { bg ->
                        view.findViewById<TaTextView>(R.id.sub_subtitle)
                                .background = BorderFactory.createRoundedBorders(
                                                TaUiColor.color(bg),
                                                TaUiColor.color(bg),
                                                15.0f
                                            )
                    } ?: run {
                        // Without backgroundColor the label gets a white background. Its text is
                        // then set again from the object's text, or from subsubtitle itself when it is a string.
                        view.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text( "" )
                            .bgColor(Color.WHITE)
                        view.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text( subsubtitle.get("text").getString() ?: spec.get("subsubtitle").getString() )
                            .fontSize(TaFontSize.content())
                    }
                } else{
                    // The text is cleared and the background set to white first, so the label is
                    // reset before it gets its text from subsubtitle read as a string.
                    view.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text( "" )
                            .bgColor(Color.WHITE)
                    view.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text( spec.get("subsubtitle").getString() )
                            .fontSize(TaFontSize.content())
                }

                // Only an explicit true shows the flag and sets its drawable. False or a null
                // getBool result hides it.
                spec.get("newFlag").getBool()?.let { isNew ->
                    if (isNew) {
                        view.findViewById<TaImageView>(R.id.new_flag_view)
                            .visible(true)
                            .bg(R.drawable.list_item_new_flag)
                    }else
                        view.findViewById<TaImageView>(R.id.new_flag_view)
                            .visible(false)
                } ?: view.findViewById<TaImageView>(R.id.new_flag_view)
                    .visible(false)

                // With a badge, the attachment label shows the badge's trimmed text in the font
                // that FontSelector picks for iconFont. Without a badge, the label's text is
                // emptied.
                spec.get("badge").getPresence()?.let { attachmentBadge ->
                    view.findViewById<TaTextView>(R.id.attachment_icon)
                            .text(  attachmentBadge.get("text").getString()?.trim() )
                            .typeface( FontSelector().selectFont(attachmentBadge.get("iconFont").getString(), activity))
                            .padding(0,0,4,0)
                            .fontSize(TaFontSize.h3())
                } ?: view.findViewById<TaTextView>(R.id.attachment_icon)
                            .text("")


                // Any chipGroup array hides the sub-subtitle with GONE, so it takes no space, and
                // shows the chip layout. Every chip spec is then added as a new Chip.
                val chipGroup = spec.get("chipGroup").getArray()
                if (chipGroup != null) {
                    view.findViewById<TaTextView>(R.id.sub_subtitle)
                        .visibility = View.GONE
                    view.findViewById<ChipGroup>(R.id.chip_layout)
                        .visibility = View.VISIBLE

                    chipGroup.forEach { chipSpec ->
                        val chip = Chip(activity)
                        removeChipRipple(chip)

                        chipSpec.get("icon").getPresence()?.let { iconSpec ->
                            safeLet(iconSpec.get("material").getString(), iconSpec.get("color").getString()) { material, color ->
                                chip.chipIcon = getIcon(activity, material, color)
                            }
                        }

                        // Empty and missing text get the same spacing. For example, text "" takes
                        // the length == 0 branch and a missing text takes the run block, and both
                        // set text end padding 0 and icon start padding 30.
                        chipSpec.get("text").getString()?.let{
                            chip.text = it
                            if (it.length == 0){
                                chip.setTextEndPadding(0.0f)
                                chip.setIconStartPadding(30.0f)
                            }
                        } ?: run { chip.setTextEndPadding(0.0f)
                            chip.setIconStartPadding(30.0f) }

                        chipSpec.get("color").getString()?.let { chip.setTextColor(TaUiColor.color(it)) }
                        chipSpec.get("backgroundColor").getString()?.let {
                            // The same parsed color is mapped to enabled, not-enabled, not-checked
                            // and pressed states. ColorStateList uses the first entry whose states
                            // match, so the chip shows this color in each listed state.
                            val states = arrayOf(
                                intArrayOf(android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_pressed)
                            )
                            val colors = intArrayOf(
                                TaUiColor.color(it),
                                TaUiColor.color(it),
                                TaUiColor.color(it),
                                TaUiColor.color(it)
                            )
                            chip.chipBackgroundColor = ColorStateList(states, colors)
                        }

                        view.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)
                    }
                } else {
                    view.findViewById<TaTextView>(R.id.sub_subtitle)
                        .visibility = View.VISIBLE
                    // Without chips, the chip layout is INVISIBLE rather than GONE, so it keeps
                    // its space in the row.
                    view.findViewById<ChipGroup>(R.id.chip_layout)
                        .visibility = View.INVISIBLE
                }



                // A listener is attached only when controller is a string. On a tap, Action.create
                // builds the action from that string and the clicked view. A null result makes the
                // tap do nothing; otherwise the action runs with the spec wrapped in a
                // TaJsonObject.
                spec.get("controller").getString()?.let { sectionController ->
                    view.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?){
                            val action = Action.create(sectionController, v)
                            action?.execute(activity, TaJsonObject(spec))
                        }
                    })
                }
            }
        }
    }
}
