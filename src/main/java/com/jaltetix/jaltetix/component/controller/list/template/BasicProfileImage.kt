/*
 * Builds a list row from a JSON spec: a circular profile image, title and subtitle texts, a
 * number, a subsubtitle label or a row of chips, a middle glyph icon, a badge and an optional
 * click action. The template supplies a binding holder whose update rebuilds the row from scratch
 * on each call. It clears the container, inflates a new layout and fills each view from keys of
 * the item's spec. The subsubtitle label and the chip group take turns: a chipGroup array hides
 * the label and shows chips, otherwise the label shows and the chips are hidden.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import com.gani.lib.ui.Ui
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

class BasicProfileImage(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity){
    override val viewType = R.id.listitem_ta_basic_profile_image
    override var spec: TaKJsonObject = spek
    override fun createHolder(): TaDtoBindingHolder = object : TaDtoBindingHolder(activity, false) {

        override fun update(item: TaJsonTemplate) {
            val container = container
            // Clearing first stops a recycled holder from stacking the previous layout under the
            // new one, since every update inflates a fresh layout instead of reusing views.
            container.removeAllViews()
            // Inflating with a null parent means the XML root's layout params are not applied, so
            // the view gets the container's defaults when it is added.
            val layout = activity.layoutInflater.inflate(R.layout.template_basic_profile_image, null)
            container.addView(layout)
            val spec = item.spec
            setEditActions(spec,layout)

            layout.findViewById<TaImageView>(R.id.user_icon).circularIconImageUrl(activity,spec.get("image").string)
            // The icon is a square one tenth of the window height, so a 1920 px tall window gives
            // a 192 by 192 px icon.
            layout.findViewById<TaImageView>(R.id.user_icon).layoutParams = RelativeLayout.LayoutParams(Length.windowHeightPx()/10, Length.windowHeightPx()/10)

            layout.findViewById<TaTextView>(R.id.title).text(spec.get("title").string).color(Color.BLACK).bold().fontSize(TaFontSize.subHeading())
            layout.findViewById<TaTextView>(R.id.subtitle).text(spec.get("subtitle").string).fontSize(TaFontSize.content())
            layout.findViewById<TaTextView>(R.id.number_text_view).text(spec.get("number").string)

            // The label starts blank on white so that every branch below begins from the same
            // state.
            layout.findViewById<TaTextView>(R.id.subsubtitle).text("").bgColor(Color.WHITE)
            // When subsubtitle yields a fragment with a text key, that text is drawn as a padded
            // label with its own text and background colors. If the fragment has no text, or there
            // is no fragment, the plain subsubtitle string is shown at content size.
            spec.get("subsubtitle").presence?.let { fragment ->
                fragment.get("text").string?.let {
                    layout.findViewById<TaTextView>(R.id.subsubtitle).text(it).color(TaUiColor.color(fragment.get("color").string)).bgColor(fragment.get("backgroundColor").string).padding(4,2,4,2).margin(0,2,2,2)
                }?:layout.findViewById<TaTextView>(R.id.subsubtitle).text(spec.get("subsubtitle").string).fontSize(TaFontSize.content())
            }?:layout.findViewById<TaTextView>(R.id.subsubtitle).text(spec.get("subsubtitle").string).fontSize(TaFontSize.content())


            layout.findViewById<ChipGroup>(R.id.chip_layout).removeAllViews()
            spec.get("chipGroup").array?.let { chips ->
                layout.findViewById<TaTextView>(R.id.subsubtitle).visibility = View.GONE
                layout.findViewById<ChipGroup>(R.id.chip_layout).visibility = View.VISIBLE
                for( chipJson in chips) {
                    val chip = Chip(activity)
                    removeChipRipple(chip)
                    chipJson.get("icon").presence?.let { iconFragment ->
                        val material = iconFragment.get("material").string
                        val color = iconFragment.get("color").string
                        // The chip icon is set only when both the material name and the color are
                        // non-null.
                        safeLet(material, color){ material, color ->
                            chip.chipIcon = getIcon(activity,material,color)
                        }
                    }
                    chipJson.get("text").string?.let {
                        chip.text = it
                        // A chip with empty or missing text drops its end padding and gets 30 px
                        // of icon start padding, so an icon-only chip keeps a balanced shape.
                        if (it.isEmpty()) {
                            chip.textEndPadding = 0f
                            chip.iconStartPadding = 30f
                        }
                    }?:run {
                        chip.textEndPadding = 0f
                        chip.iconStartPadding = 30f
                    }
                    chipJson.get("color").string?.let { chip.setTextColor(TaUiColor.color(it)) }
                    chipJson.get("backgroundColor").string?.let {
                        // Each of the four state entries maps to the same color, so the chip
                        // background does not change between enabled, disabled, unchecked or
                        // pressed.
                        val colorStates = arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_pressed)
                        )

                        val states = intArrayOf(
                            TaUiColor.color(it),
                            TaUiColor.color(it),
                            TaUiColor.color(it),
                            TaUiColor.color(it)
                        )
                        chip.chipBackgroundColor = ColorStateList(colorStates,states)
                    }
                    layout.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)

                }
            }?:run {
                layout.findViewById<TaTextView>(R.id.subsubtitle).visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the chip group's space in the layout even when
                // it has no chips.
                layout.findViewById<ChipGroup>(R.id.chip_layout).visibility = View.INVISIBLE
            }

            // The iconMiddle string is drawn as a glyph in the Glyphicons Halflings font. Its
            // background and text colors are applied only when those keys yield colors.
            spec.get("iconMiddle").string?.let { icon ->
                spec.get("iconBackgroundColor").color?.let { iconBgColor ->
                    layout.findViewById<TaTextView>(R.id.icon_view).setBackgroundColor(iconBgColor)
                }
                spec.get("iconColor").color?.let { iconColor ->
                    layout.findViewById<TaTextView>(R.id.icon_view).setTextColor(iconColor)
                }
                layout.findViewById<TaTextView>(R.id.icon_view).text(icon).fontSize(TaFontSize.h2()).typeface(Ui.ttf("fonts/GLYPHICONSHalflings-Regular.otf")).padding(6,0,6,0)
                layout.findViewById<TaTextView>(R.id.icon_view).visibility = View.VISIBLE
            }?:run{
                // Without an iconMiddle string the icon view stays INVISIBLE, so it still takes up
                // layout space.
                layout.findViewById<TaTextView>(R.id.icon_view).visibility = View.INVISIBLE
            }

            // The badge font size is set to the subheading size first, then to the spec's fontSize
            // string.
            spec.get("badge").presence?.let {  badgeValue ->
                layout.findViewById<TaTextView>(R.id.badge_view).text(badgeValue.get("text").string).color(badgeValue.get("color").string).typeface(FontSelector().selectFont(badgeValue.get("iconFont").string, activity)).fontSize(TaFontSize.subHeading()).fontSize(badgeValue.get("fontSize").string)
            }

            // The whole row becomes clickable only when a controller string is present. If
            // Action.create returns null, a tap does nothing. Otherwise the action runs with the
            // spec wrapped in a TaJsonObject.
            spec.get("controller").string?.let { controller ->
                layout.setOnClickListener{
                    Action.create(controller, it)?.execute(activity, TaJsonObject(spec))
                }
            }
        }

    }
}
