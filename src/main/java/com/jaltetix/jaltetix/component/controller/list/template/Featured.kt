/*
 * Builds a featured list row from a JSON spec: a full-width cropped image, a title, a subtitle, an
 * optional third line, a "new" flag, optional chips and a tap action. createHolder returns a
 * TaDtoBindingHolder. Its update empties the container, inflates template_featured again and fills
 * the new view from the spec of the item passed in. Unlike EventIconImage, chips here do not hide
 * the third line, and the chip layout's visibility is left as the layout sets it.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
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

class Featured(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_featured
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object: TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                // Emptying the container before inflating keeps a reused holder from showing two
                // rows at once.
                container.removeAllViews()


                val view = activity.layoutInflater.inflate(R.layout.template_featured, null)
                container.addView(view)

                val spec = item.spec

                setEditActions(spec, view)

                // The image is given the window width and 0.5625 (9/16) of it as its height before
                // the cropped image URL is loaded. For example, a 1080 px wide window gives 1080 x
                // 607 px, since 607.5 is truncated by toInt.
                view.findViewById<TaImageView>(R.id.featured_image)
                    .sizeInPx(com.gani.lib.ui.style.Length.windowWidthPx(), (com.gani.lib.ui.style.Length.windowWidthPx() * 0.5625).toInt())
                view.findViewById<TaImageView>(R.id.featured_image)
                    .croppedImageUrl(activity, spec.get("image").getString())

                // The left padding of 4 is repeated on the title, the subtitle and the
                // sub-subtitle, so the three text lines share the same indent.
                view.findViewById<TaTextView>(R.id.title)
                        .text( spec.get("title").getString() )
                        .fontSize(TaFontSize.subHeading())
                        .color(Color.BLACK)
                        .padding(4,0,0,0)
                        .bold()

                view.findViewById<TaTextView>(R.id.subtitle)
                        .text(  spec.get("subtitle").getString() )
                        .fontSize(TaFontSize.content())
                        .padding(4,0,0,0)

                // A string subsubtitle makes the line visible and sets its text. A missing one
                // hides it with GONE, so the row closes up.
                spec.get("subsubtitle").getString()?.let {
                    view.findViewById<TaTextView>(R.id.sub_subtitle)
                        .visibility = View.VISIBLE
                    view.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text( it )
                            .padding(4,0,0,0)
                            .fontSize(TaFontSize.content()) } ?: run {
                                view.findViewById<TaTextView>(R.id.sub_subtitle)
                                    .visibility = View.GONE
                            }

                // Only an explicit true shows the flag with its drawable. False or a null getBool
                // result hides it.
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


                // Without a chipGroup array, no chips are added. Because the row is inflated again
                // on each update, the chip layout is then empty.
                val chipGroup = spec.get("chipGroup").getArray()
                if (chipGroup != null) {

                    chipGroup.forEach { chipSpec ->
                        val chip = Chip(activity)
                        removeChipRipple(chip)

                        // An icon is looked up only for chips whose icon object is present,
                        // passing its material and color strings through safeLet.
                        chipSpec.get("icon").getPresence()?.let { iconSpec ->
                            safeLet(iconSpec.get("material").getString(), iconSpec.get("color").getString()) { material, color ->
                                chip.chipIcon = getIcon(activity, material, color)
                            }
                        }

                        // No padding changes are made here for empty or missing text, unlike
                        // EventIconImage.
                        chipSpec.get("text").getString()?.let{ chip.text = it }

                        chipSpec.get("color").getString()?.let { chip.setTextColor(TaUiColor.color(it)) }
                        // The one parsed color covers all four listed states, so the chip
                        // background does not change between them.
                        chipSpec.get("backgroundColor").getString()?.let {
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
                }

                // The listener exists only when controller is a string. A null action from
                // Action.create makes the tap do nothing; otherwise the action runs with the spec
                // wrapped in a TaJsonObject.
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
