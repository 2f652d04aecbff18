/*
 * Renders an outgoing comment list item from a JSON spec: an image, an optional small
 * right-aligned caption and a row of chips. createHolder returns a holder whose update rebuilds
 * the whole item every time it is called. It clears the container, inflates the layout, applies
 * edit actions, loads the image and adds one Chip for each entry of the spec's chipGroup array.
 * Tapping the image opens PhotoViewer with that image. Chips can carry controllers for taps and
 * long presses; each controller is turned into an Action for the touched view and run against a
 * JSON object.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import com.jalsavex.core.json.GJsonArray
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.PhotoViewer

class CommentImageOutgoing(spek: TaKJsonObject, activity: TaRichActivity) : TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_comment_image_outgoing

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                // A reused holder still holds the previous item's inflated view, so it is removed
                // before a new one is added.
                container.removeAllViews()
                // Lookups below read from an object built from the spec's string form, not from
                // item.spec directly.
                var json = TaKJsonObject(item.spec.toString())
                var view = activity.layoutInflater.inflate(R.layout.template_outgoing_image_comment, null)
                container.addView(view)

                setEditActions(json, view)

                json["subsubtitle"].getString()?.let {
                    view.findViewById<TaTextView>(R.id.subsubtitle_text_view).text(it).align("rightNoMargin").fontSize(10f)
                }

                // The listener below captures this value, so a tap opens the image that was bound
                // by this update.
                val image: String? = json["image"].getString()
                view.findViewById<TaImageView>(R.id.image_view).imageUrl(activity, image)
                view.findViewById<TaImageView>(R.id.image_view).setOnClickListener { v ->
                    val params = TaParams.create()
                    val i = PhotoViewer.intent(image, params)
                    when {
                        // Starting an activity from one that is finishing or destroyed is skipped,
                        // so the tap does nothing then.
                        activity.isDestroyed || activity.isFinishing -> {
                            return@setOnClickListener
                        }
                        else -> {
                            TaLog.e(javaClass, "555")
                            activity.startActivity(i)
                        }
                    }
                }

                view.findViewById<ChipGroup>(R.id.chip_layout).removeAllViews()

                val array: GJsonArray<TaKJsonObject>? = json["chipGroup"].getArray()

                array?.forEach { chip_json ->
                    val chip = Chip(activity)

                    chip_json["icon"].getPresence()?.let { pres ->
                        safeLet(pres["material"].getString(), pres["color"].getString()) { material, color ->
                            chip.chipIcon = getIcon(activity, material, color)
                        }
                    }

                    chip_json["text"].getString()?.let { chip.text = it }
                    chip_json["color"].getString()?.let { chip.setTextColor(TaUiColor.color(it)) }
                    // The first two states cover both enabled and disabled chips, so every state
                    // resolves to the single spec colour.
                    chip_json["backgroundColor"].getString()?.let { col ->
                        chip.chipBackgroundColor = ColorStateList(
                            arrayOf<IntArray>(
                                intArrayOf(android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_enabled),
                                intArrayOf(-android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_pressed)
                            ),
                            intArrayOf(
                                TaUiColor.color(col),
                                TaUiColor.color(col),
                                TaUiColor.color(col),
                                TaUiColor.color(col)
                            )
                        )
                    }

                    view.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)

                    // The listener goes on the chip itself, so each chip with a controller
                    // handles its own taps.
                    chip_json["controller"].getString()?.let { controller ->
                        chip.isClickable = false
                        chip.setOnClickListener { v ->
                            Action.create(controller, v)?.execute(activity, chip_json)
                        }
                    }

                    // If the chip also has a top-level controller, this setOnClickListener
                    // replaces the earlier listener, so onClick's controller handles the tap.
                    chip_json["onClick"].getPresence()?.let {
                        val controller_type = it["controller"].getString()
                        if (controller_type != null) {
                            chip.isClickable = false
                            chip.setOnClickListener { v ->
                                Action.create(controller_type, v)?.execute(activity, it)
                            }
                        }
                    }

                    chip_json["onLongPress"].getPresence()?.let {
                        val controller_type = it["controller"].getString()
                        if (controller_type != null) {
                            chip.isLongClickable = false
                            chip.setOnLongClickListener { v ->
                                Action.create(controller_type, v)?.execute(activity, it)
                                // Returning true marks the long press as consumed.
                                true
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * The spec starts as the spek passed to the constructor, and update reads item.spec from it.
     */
    override var spec: TaKJsonObject = spek

    val activity: TaRichActivity = activity
}
