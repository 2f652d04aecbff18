/*
 * Builds the list row for an event from a JSON spec. The holder from createHolder inflates a fresh
 * template_event_listitem layout into its container on every update. It then fills the title,
 * subtitle, a sub-subtitle or chip row, either a remote image or a three-line date-style icon, a
 * new flag, a badge and a click action. Every value is read from the bound item's spec, and a
 * missing key sends its part of the row to a fallback branch.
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

/**
 * The constructor argument spek goes both to the superclass and to the overridden spec property,
 * so both start from the same object.
 */
class Event(spek: TaKJsonObject, val activity:TaRichActivity) : TaJsonTemplate(spek, activity) {
    /**
     * Declared final, so subclasses cannot change this view type.
     */
    override final val viewType: Int = R.id.listitem_ta_event
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object :TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                // Every update inflates a new root, so the old one must be removed first or reused
                // holders would stack layouts from earlier items.
                container.removeAllViews()
                val root: View = activity.layoutInflater.inflate(R.layout.template_event_listitem, null).also {
                    container.addView(it)
                }
                // Reads the spec of the item being bound, not this Event's own spec, so one holder
                // can render any item it is given.
                val spec = item.spec
                setEditActions(spec, root)
                root.findViewById<TaTextView>(R.id.title).text(spec["title"].getString())
                    .bold()
                    .fontSize(TaFontSize.newsTitle())
                    .color(Color.BLACK)
                root.findViewById<TaTextView>(R.id.subtitle).text(spec["subtitle"].getString())
                    .fontSize(TaFontSize.content())
                // The styled branch runs only when subsubtitle is an object whose text is
                // non-null; a missing object or a null text falls through to the run block below.
                spec["subsubtitle"].getPresence()?.takeIf { it["text"].getString() != null }?.also {
                    root.findViewById<TaTextView>(R.id.sub_subtitle).text(it["text"].getString())
                        .color(it["color"].getString())
                        .fontSize(TaFontSize.content())
                    // The same colour is used for both fill and border, with a corner radius of
                    // 15f.
                    it["backgroundColor"].getString()?.let { bg->
                        root.findViewById<TaTextView>(R.id.sub_subtitle).background=BorderFactory.createRoundedBorders(TaUiColor.color(bg),TaUiColor.color(bg),15f)
                    }
                }?:run {
                    // In this fallback, subsubtitle is read as a plain string over a white
                    // background.
                    root.findViewById<TaTextView>(R.id.sub_subtitle).text("").bgColor(Color.WHITE)
                    root.findViewById<TaTextView>(R.id.sub_subtitle).text(spec["subsubtitle"].getString())
                        .fontSize(TaFontSize.content())
                }
                // With an image URL, the image view is shown and the icon layout hidden. Without
                // one, the icon layout shows iconTop in red, iconMiddle at the date icon size and
                // iconBottom, in that order from top to bottom.
                spec["image"].getString()?.let { imageUrl ->
                    root.findViewById<TaImageView>(R.id.icon_image_view).tileImageUrl(activity, imageUrl)

                    (root.findViewById<TaImageView>(R.id.icon_image_view)).background =
                        BorderFactory.createRoundedBorders(Color.WHITE, Color.WHITE, 25f)

                    root.findViewById<RelativeLayout>(R.id.icon_layout)
                        .visibility = View.GONE
                    root.findViewById<TaImageView>(R.id.icon_image_view)
                        .visibility = View.VISIBLE
                } ?: run {
                    root.findViewById<RelativeLayout>(R.id.icon_layout).background =
                        BorderFactory.createRoundedBorders(Color.WHITE, Color.LTGRAY, 25f)

                    root.findViewById<TaTextView>(R.id.icon_top).text(spec["iconTop"].getString())
                        .color(Color.RED)
                        .fontSize(TaFontSize.content())

                    root.findViewById<TaTextView>(R.id.icon_middle).text(spec["iconMiddle"].getString())
                        .fontSize(TaFontSize.dateIcon())

                    root.findViewById<TaTextView>(R.id.icon_bottom).text(spec["iconBottom"].getString())
                        .fontSize(TaFontSize.content())
                    root.findViewById<RelativeLayout>(R.id.icon_layout)
                        .visibility = View.VISIBLE
                    root.findViewById<TaImageView>(R.id.icon_image_view)
                        .visibility = View.GONE
                }
                // The flag shows only when newFlag is true; false or a missing key both hide it.
                spec["newFlag"].getBool()?.let {
                    if (it == true) root.findViewById<TaImageView>(R.id.new_flag_view)
                        .visible(true)
                        .bg(R.drawable.list_item_new_flag)
                    else
                        root.findViewById<TaImageView>(R.id.new_flag_view)
                            .visible(false)
                }?:run {
                    root.findViewById<TaImageView>(R.id.new_flag_view)
                        .visible(false)
                }

                // A badge object supplies the text and the iconFont name for the attachment icon;
                // with no badge, the text is cleared.
                spec["badge"].getPresence()?.let {
                    // Strips leading and trailing spaces and control characters
                    root.findViewById<TaTextView>(R.id.attachment_icon)
                        .text(it["text"].getString()?.trim { c -> c <= ' ' })
                        .typeface(FontSelector().selectFont(it["iconFont"].getString(), activity))
                        .padding(0, 0, 4, 0)
                        .fontSize(TaFontSize.h3())
                }?:run {
                    root.findViewById<TaTextView>(R.id.attachment_icon)
                        .text("")
                }
                // Each array element must be a TaKJsonObject for the loop below.
                val chipSpecs  = spec["chipGroup"].getArray()
                // Any chipGroup array, even an empty one, hides sub_subtitle and shows the chip
                // layout. This overrides whatever the sub-subtitle branch above produced.
                chipSpecs?.let{
                    root.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.GONE
                    root.findViewById<ChipGroup>(R.id.chip_layout).visibility = View.VISIBLE
                    // Creates one Chip per array element and appends it to chip_layout in array
                    // order.
                    for (chipSpec: TaKJsonObject in chipSpecs) {
                        val chip = Chip(activity)
                        removeChipRipple(chip)
                        // The icon is built from the material name and colour through safeLet with
                        // getIcon.
                        chipSpec["icon"].getPresence()?.let {
                            val materialIcon=(it["material"]).getString()
                            val color=(it["color"]).getString()

                            safeLet(materialIcon, color) { icon, iconColor ->
                                chip.chipIcon = getIcon(activity, icon, iconColor)
                            }

                        }
                        // For an empty or missing text, the text end padding is set to 0f and the
                        // icon start padding to 30f, which lays the chip out as icon-only.
                        chipSpec["text"].getString()?.let{
                            chip.text = it
                            if(it.isEmpty()){
                                chip.setTextEndPadding(0f)
                                chip.setIconStartPadding(30f)
                            }
                        }?:run {
                            chip.setTextEndPadding(0f)
                            chip.setIconStartPadding(30f)
                        }
                        chipSpec["color"].getString()?.let{
                          chip.setTextColor(TaUiColor.color(it))
                        }


                        // All four state specs map to the same colour. Since enabled and
                        // not-enabled together match every state, the background never changes
                        // with enabled, checked or pressed state.
                        chipSpec["backgroundColor"].getString()?.let {
                            chip.chipBackgroundColor = ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_enabled),
                                    intArrayOf(-android.R.attr.state_enabled),
                                    intArrayOf(-android.R.attr.state_checked),
                                    intArrayOf(android.R.attr.state_pressed)
                                ),
                                intArrayOf(
                                    TaUiColor.color(it),
                                    TaUiColor.color(it),
                                    TaUiColor.color(it),
                                    TaUiColor.color(it)
                                )
                            )
                        }
                            root.findViewById<ChipGroup>(R.id.chip_layout)
                                .addView(chip)
                    }
                }?:kotlin.run {
                   // Without chipGroup, the chip layout is INVISIBLE rather than GONE, so it still
                   // takes up its space in the layout.
                   root.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.VISIBLE
                    root.findViewById<ChipGroup>(R.id.chip_layout).visibility = View.INVISIBLE
                }

                // A click listener is set only when controller is a string. Action.create can
                // return null, in which case the click does nothing.
                spec["controller"].getString()?.let { controller ->
                    root.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {

                            // Wraps the bound item's spec captured at bind time in a new
                            // TaJsonObject on each click.
                            Action.create(controller, view)?.execute(activity, TaJsonObject(spec))
                        }
                    })
                }


            }
        }
    }
}
