/*
 * Binds one featured-event list row from a JSON spec. Each update empties the holder's container,
 * inflates a fresh event layout and fills its image, title, subtitle, sub-subtitle, new flag,
 * date-icon block, badge and chips from keys in the item's spec. The sub-subtitle's visibility is
 * set first and then overridden by the chip step, so that step must stay after it. A click action
 * is attached only when the spec names a controller.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import com.gani.lib.ui.style.Length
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
 * Keeps the activity for inflating layouts, creating chips and running click actions.
 */
class EventFeatured(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {

    override val viewType = R.id.listitem_ta_eventFeatured
    /**
     * Starts as the constructor's spec, but update reads the spec of the item it is given instead.
     */
    override var spec = spek

    override fun createHolder(): TaDtoBindingHolder = object: TaDtoBindingHolder(activity, false) {

        override fun update(item: TaJsonTemplate) {

            // The holder can be updated more than once, so clearing first makes each update
            // replace the row instead of stacking another inflated layout.
            container.removeAllViews()
            // With a null parent, the layout's root is inflated without the container's layout
            // parameters.
            val inflatedView = activity.layoutInflater.inflate(R.layout.template_event_featured, null)
            container.addView(inflatedView)

            // This shadows the template's own spec, so every value below comes from the item
            // passed in.
            val spec = item.spec
            setEditActions(spec, inflatedView)

            // The height is 0.5625 of the window width. For example, 1080 px wide gives 607.5,
            // which truncates to 607 px.
            inflatedView
                .findViewById<TaImageView>(R.id.featured_image)
                .sizeInPx(Length.windowWidthPx(), (Length.windowWidthPx() * 0.56250).toInt())
                .croppedImageUrl(activity, spec.get("image").getString())

            inflatedView
                .findViewById<TaTextView>(R.id.title)
                .text(spec.get("title").getString())
                .bold()
                .color(Color.BLACK)
                .fontSize(TaFontSize.h2())

            inflatedView
                .findViewById<TaTextView>(R.id.subtitle)
                .text(spec.get("subtitle").getString())
                .color(Color.GRAY)
                .fontSize(TaFontSize.content())

            // Sub-Subtitle application
            spec.get("subsubtitle").getPresence()?.let { subsubtitle ->
                inflatedView
                    .findViewById<TaTextView>(R.id.sub_subtitle)
                    .visibility = View.VISIBLE
                // In the object form, the text and its colour come from the nested "text" and
                // "color" keys.
                inflatedView
                    .findViewById<TaTextView>(R.id.sub_subtitle)
                    .text(subsubtitle.get("text").getString())
                    .color(subsubtitle.get("color").getString())
                    .fontSize(TaFontSize.content())

                // The rounded background is drawn only when a background colour is given, with the
                // same colour for both colour arguments and radius 15.
                subsubtitle.get("backgroundColor").getString()?.let {
                    inflatedView
                        .findViewById<TaTextView>(R.id.sub_subtitle)
                        .background = BorderFactory.createRoundedBorders(TaUiColor.color(it), TaUiColor.color(it), 15F)
                }

            } ?: run {
                // This is the plain-string form, used when "subsubtitle" is not an object.
                spec.get("subsubtitle").getString()?.let { subsubtitle ->
                    inflatedView
                        .findViewById<TaTextView>(R.id.sub_subtitle)
                        .visibility = View.VISIBLE
                    // The view is blanked and given a white background before the plain text is
                    // set.
                    inflatedView
                        .findViewById<TaTextView>(R.id.sub_subtitle)
                        .text("")
                        .bgColor(Color.WHITE)
                    inflatedView
                        .findViewById<TaTextView>(R.id.sub_subtitle)
                        .text(subsubtitle)
                        .fontSize(TaFontSize.content())

                } ?: run {
                    // When neither form is present, the view gets a white background and is
                    // removed from layout.
                    inflatedView
                        .findViewById<TaTextView>(R.id.sub_subtitle)
                        .bgColor(Color.WHITE)
                    inflatedView
                        .findViewById<TaTextView>(R.id.sub_subtitle)
                        .visibility = View.GONE
                }
            }

            // A missing flag and a false flag both hide the indicator; only true shows it with its
            // drawable.
            spec.get("newFlag").getBool()?.let { newFlag ->
                if (newFlag) {
                    inflatedView
                        .findViewById<TaImageView>(R.id.new_flag_view)
                        .visible(true)
                        .bg(R.drawable.list_item_new_flag)
                } else {
                    inflatedView
                        .findViewById<TaImageView>(R.id.new_flag_view)
                        .visible(false)
                }
            } ?: inflatedView
                .findViewById<TaImageView>(R.id.new_flag_view)
                .visible(false)

            // The box holding the three date lines gets rounded borders in white and light gray
            // with radius 25.
            inflatedView
                .findViewById<RelativeLayout>(R.id.icon_layout)
                .background = BorderFactory.createRoundedBorders(Color.WHITE, Color.LTGRAY, 25F)

            // The top line is red, and the middle line uses the larger date-icon size.
            inflatedView
                .findViewById<TaTextView>(R.id.icon_top)
                .text(spec.get("iconTop").getString())
                .color(Color.RED)
                .fontSize(TaFontSize.html())
            inflatedView
                .findViewById<TaTextView>(R.id.icon_middle)
                .text(spec.get("iconMiddle").getString())
                .fontSize(TaFontSize.dateIcon())
            inflatedView
                .findViewById<TaTextView>(R.id.icon_bottom)
                .text(spec.get("iconBottom").getString())
                .fontSize(TaFontSize.html())

            // Badge text is trimmed of leading and trailing spaces and control characters, and its
            // typeface is chosen by the "iconFont" name.
            spec.get("badge").getPresence()?.let { model ->
                inflatedView
                    .findViewById<TaTextView>(R.id.attachment_icon)
                    .text(model.get("text").getString()?.trim { it <= ' ' })
                    .typeface(FontSelector().selectFont(model["iconFont"].getString(), activity))
                    .padding(0, 0, 4 , 0)
                    .fontSize(TaFontSize.h3())
            } ?: run {
                // Without a badge, the text is cleared so the badge view shows nothing.
                inflatedView
                    .findViewById<TaTextView>(R.id.attachment_icon)
                    .text("")
            }

            // Any chip array, even an empty one, hides the sub-subtitle that was shown above and
            // shows the chip group in its place.
            spec["chipGroup"].getArray()?.let { chips ->
                inflatedView
                    .findViewById<TaTextView>(R.id.sub_subtitle)
                    .visibility = View.GONE

                inflatedView
                    .findViewById<ChipGroup>(R.id.chip_layout)
                    .visibility = View.VISIBLE

                chips.forEach {
                    // A new chip is created for each array element, with its ripple removed.
                    val mChip = Chip(activity)
                    removeChipRipple(mChip)

                    it["icon"].getPresence()?.let { icon ->
                        val material = icon["material"].getString()
                        val color = icon["color"].getString()
                        // The icon is set only when both "material" and "color" are present.
                        safeLet(material, color) { material, color ->
                            mChip.chipIcon = getIcon(activity, material, color)
                        }
                    }

                    it["text"].getString()?.let { text ->
                        mChip.text = text

                        // For empty or missing text, the end text padding is zeroed and the icon
                        // start padding is set to 30.
                        if (text.isEmpty()) {
                            mChip.textEndPadding = 0F
                            mChip.iconStartPadding = 30F
                        }
                    } ?: run {
                        mChip.textEndPadding = 0F
                        mChip.iconStartPadding = 30F
                    }


                    it["color"].getString()?.let { color ->
                        mChip.setTextColor(TaUiColor.color(color))
                    }

                    // Each of the four state entries gets the same colour. The chip therefore
                    // keeps one background whichever entry a state matches first.
                    it["backgroundColor"].getString()?.let { color ->
                        mChip.setChipBackgroundColor(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_enabled), // enabled
                                    intArrayOf(-android.R.attr.state_enabled), // disabled
                                    intArrayOf(-android.R.attr.state_checked), // unchecked
                                    intArrayOf(android.R.attr.state_pressed)  // pressed
                                ),
                                intArrayOf(
                                    TaUiColor.color(color),
                                    TaUiColor.color(color),
                                    TaUiColor.color(color),
                                    TaUiColor.color(color)
                                )
                            )
                        )
                    }


                    inflatedView.findViewById<ChipGroup>(R.id.chip_layout).addView(mChip)

                }
            } ?: run {
                // Without chips, the sub-subtitle is shown again if either of its forms exists,
                // matching its earlier setting.
                if (spec.get("subsubtitle").getPresence() != null || spec.get("subsubtitle").getString() != null) {
                    inflatedView
                        .findViewById<TaTextView>(R.id.sub_subtitle)
                        .visibility = View.VISIBLE
                }

                // INVISIBLE hides the chip group but still keeps its space in the layout.
                inflatedView
                    .findViewById<ChipGroup>(R.id.chip_layout)
                    .visibility = View.INVISIBLE
            }

            // A listener is attached only when a controller is given. The action is created at
            // click time from the clicked view, and nothing runs if create returns null.
            spec.get("controller").getString()?.let {
                inflatedView.setOnClickListener { view ->
                    Action.create(it, view)?.execute(activity, TaJsonObject(spec))
                }
            }
        }

    }

}
