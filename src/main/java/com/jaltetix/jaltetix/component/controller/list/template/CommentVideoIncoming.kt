/*
 * Builds a list row for an incoming video comment from a JSON spec. The template class supplies a
 * view type and a holder whose update method rebuilds the row from the bound item's spec. Each
 * update inflates a fresh layout and fills in the avatar, subtitle, thumbnail and a centred play
 * icon. It then adds one chip per chipGroup entry. Row and chip taps pass parts of the JSON to
 * actions created from "controller" strings.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.gani.lib.ui.Ui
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

class CommentVideoIncoming (spek: TaKJsonObject, val activity:TaRichActivity) : TaJsonTemplate(spek, activity) {

    /**
     * Takes the constructor's spek, so the spec read back through item.spec starts as the JSON
     * given to this template.
     */
    override var spec: TaKJsonObject = spek

    /**
     * The layout resource id doubles as the view type that separates this template's rows from
     * others.
     */
    override val viewType: Int
        get() { return R.id.listitem_ta_comment_video_incoming }

    override fun createHolder() : TaDtoBindingHolder {
        return object : TaDtoBindingHolder (activity, false)  {
            override fun update(item: TaJsonTemplate) {
                // A new layout is inflated on every call, so the old one is removed first or rows
                // would stack inside the container.
                container.removeAllViews()
                // Reads from a new object parsed from the spec's text rather than from item.spec
                // itself.
                val json=TaKJsonObject(item.spec.toString())

                val view = activity.layoutInflater.inflate (R.layout.template_incoming_video_comment, null) as View
                container.addView(view)
                setEditActions(json,view)

                (view.findViewById(R.id.avatar_image_view) as TaImageView).circularIconImageUrl(activity,json.get("iconImage").getString())
                (view.findViewById(R.id.subtitle_text_view) as TaTextView).text(json.get("subtitle").getString()).fontSize(12.0f).bold()
                // Optional field: when subsubtitle is absent the text view keeps whatever the
                // inflated layout gives it.
                json.get("subsubtitle").getString()?.let { (view.findViewById(R.id.subsubtitle_text_view) as TaTextView).text(it).align("leftNoMargin").fontSize(10.0f) }

                (view.findViewById(R.id.image_view) as TaImageView).imageUrl(activity, (json.get("image").getString()))
                // The play icon is built in code and centred over the thumbnail with
                // CENTER_IN_PARENT; since the layout is freshly inflated, only one icon exists per
                // update.
                val iconView = TaImageView(activity)
                iconView.setImageDrawable(Ui.drawable(R.drawable.ic_media_play_dark))
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                (view.findViewById(R.id.thumbnail_layout) as RelativeLayout).addView(iconView,params)


                // The whole-row tap exists only when the spec names a controller; the action gets
                // the full row JSON, and nothing runs if Action.create returns null.
                json.get("controller").getString()?.let {
                    view.setOnClickListener { view ->
                        val action = Action.create(it, view)
                        action?.execute(activity, TaJsonObject(json))
                    }
                }
                (view.findViewById(R.id.chip_layout) as ChipGroup).removeAllViews()
                val chipSpec =  json.get("chipGroup").getArray()

                // A missing chipGroup array leaves the chip group empty.
                chipSpec?.forEach {

                    val chip = Chip(activity)

                    // The icon is set inside safeLet with both "material" and "color" from the
                    // "icon" object.
                    it.get("icon").getPresence()?.let {
                        safeLet(it.get("material").getString(),it.get("color").getString()) { material,color ->
                            chip.chipIcon = getIcon (activity, material, color)
                        }
                    }
                    it.get("text").getString()?.let { chip.text = it }
                    it.get("color").getString()?.let{ chip.setTextColor(TaUiColor.color(it)) }
                    it.get("backgroundColor").getString()?.let {
                        // All four states map to one colour, so the chip background looks the same
                        // whether enabled, disabled, unchecked or pressed.
                        val colorStates = arrayOf(
                                intArrayOf(android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_pressed)
                        )
                        val sameColor = TaUiColor.color(it)
                        val colorList = intArrayOf(sameColor,sameColor,sameColor,sameColor)
                        chip.setChipBackgroundColor(ColorStateList(colorStates, colorList))
                    }

                    (view.findViewById(R.id.chip_layout) as ChipGroup).addView(chip)

                    // This listener goes on the chip itself, so each chip runs its own
                    // controller with its own data.
                    it.get("controller").getString()?.let { controller ->
                        chip.isClickable = false
                        chip.setOnClickListener { view ->
                            val action = Action.create(controller, view)
                            // Here the action gets only this chip's JSON entry, not the whole row.
                            action?.execute(activity, it)
                        }
                    }

                    // A view keeps one click listener, so when a chip has both "controller" and
                    // "onClick.controller", this later one replaces the earlier listener and
                    // receives the onClick object.
                    it.get("onClick").getPresence()?.let { json->
                        json.get("controller").getString()?.let {
                            chip.isClickable = false
                            chip.setOnClickListener { view ->
                                val action = Action.create(it, view)
                                action?.execute(activity, json)
                            }
                        }
                    }
                    it.get("onLongPress").getPresence()?.let { json->
                        json.get("controller").getString()?.let {
                            chip.isLongClickable = false
                            chip.setOnLongClickListener { view ->
                                val action = Action.create(it, view)
                                action?.execute(activity, json)
                                // Returning true marks the long press as handled.
                                true
                            }
                        }
                    }

                }

            }
        }
    }

}
