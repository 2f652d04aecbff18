/*
 * Renders one incoming comment list item that carries an image, driven entirely by a JSON spec.
 * The template supplies a view type and a holder. On each update the holder re-inflates the row
 * layout and fills the avatar, subtitle, optional sub-subtitle and main image from spec keys. It
 * then builds one Material chip for each entry of the "chipGroup" array. Tapping the image opens
 * PhotoViewer for the same image string, and chip taps or long presses hand their JSON to an
 * Action resolved by controller name.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import com.google.android.material.chip.Chip
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.screen.PhotoViewer
import com.jaltetix.jaltetix.databinding.TemplateIncomingImageCommentBinding

/**
 * The activity is kept as a property because the holder uses it for inflation, image loading, chip
 * creation and starting activities.
 */
class CommentImageIncoming(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {
    /**
     * A distinct view type id lets the list tell this template's rows apart from other templates.
     */
    override val viewType = R.id.listitem_ta_comment_image_incoming
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            /**
             * Reads from a fresh TaKJsonObject parsed from the bound item's spec string, not from
             * this template's own spec field, so each item supplies its own data.
             */
            override fun update(item: TaJsonTemplate) {
                // Clearing first keeps a recycled holder from stacking a second inflated row
                // beside the old one on rebind.
                container.removeAllViews()
                val spec = TaKJsonObject(item.spec.toString())
                val view =
                    activity.layoutInflater.inflate(R.layout.template_incoming_image_comment, null)
                container.addView(view)
                val binding = TemplateIncomingImageCommentBinding.bind(view)
                setEditActions(spec, view)


                binding.avatarImageView.circularIconImageUrl(
                    activity,
                    spec["iconImage"].string
                )

                binding.subtitleTextView
                    .text(spec["subtitle"].string)
                    .fontSize(12f)
                    .bold()

                // When the key is absent, the sub-subtitle view keeps whatever the layout defines.
                spec["subsubtitle"].string?.let {
                    binding.subsubtitleTextView
                        .text(it)
                        .align("leftNoMargin")
                        .fontSize(10f)
                }

                // Image
                val imageData = spec["image"].string
                binding.imageView.imageUrl(activity,imageData)
                // The listener captures imageData, so the viewer opens with the same string that
                // was passed to imageUrl, even if that string is null.
                binding.imageView.setOnClickListener {
                    val params = TaParams.create()
                    val intent = PhotoViewer.intent(imageData, params)

                    // A tap that arrives after the activity is finishing or destroyed does nothing
                    // instead of starting the viewer.
                    if (activity.isDestroyed || activity.isFinishing) {
                        return@setOnClickListener
                    } else {
                        TaLog.e(javaClass,"555")
                        activity.startActivity(intent)
                    }
                }

                // ChipLayout
                binding.chipLayout.removeAllViews()
                val chipGroup = spec["chipGroup"].array
                if (chipGroup!= null){
                    // Each array element becomes exactly one chip, added in array order; an empty
                    // array leaves the chip layout empty.
                    for (group in chipGroup){
                        val chip = Chip(activity)
                        group["icon"].presence?.let {
                            val material = it["material"].string
                            val color = it["color"].string
                            // An icon is set only when both material and color are present; if
                            // either is missing, the chip has no icon.
                            safeLet(material, color){ _, _ ->
                                chip.chipIcon = getIcon(
                                    activity,
                                    material,
                                    color
                                )
                            }
                        }

                        group["text"].string?.let { text -> chip.text = text }
                        group["color"].string?.let { color ->
                            chip.setTextColor(TaUiColor.color(color))
                        }
                        group["backgroundColor"].string?.let { backgroundColor ->
                            val states = arrayOf(
                                intArrayOf(
                                    android.R.attr.state_enabled,
                                ),
                                intArrayOf(
                                    -android.R.attr.state_enabled,
                                ),
                                intArrayOf(
                                    -android.R.attr.state_checked,
                                ),
                                intArrayOf(
                                    android.R.attr.state_pressed
                                )
                            )
                            // All four states map to the same color, so the background stays the
                            // same whether the chip is enabled, disabled, unchecked or pressed.
                            val colors = intArrayOf(
                                TaUiColor.color(backgroundColor),
                                TaUiColor.color(backgroundColor),
                                TaUiColor.color(backgroundColor),
                                TaUiColor.color(backgroundColor)
                            )
                            chip.chipBackgroundColor = ColorStateList(states, colors)

                        }
                        binding.chipLayout.addView(chip)

                        // If both a top-level controller and onClick.controller are given, the
                        // onClick listener set afterwards replaces this one, and the action then
                        // receives the onClick object rather than the whole group.
                        group["controller"].string?.let { controller ->
                            chip.isClickable = false
                            chip.setOnClickListener {
                                // Action.create can yield null, in which case the tap does
                                // nothing.
                                Action.create(controller, it)
                                    ?.execute(activity, group)
                            }
                        }

                        group["onClick"].presence?.let { onClick ->
                            onClick["controller"].string?.let { controller ->
                                chip.isClickable = false
                                chip.setOnClickListener {
                                    Action.create(controller, it)
                                        ?.execute(activity, onClick)
                                }
                            }
                        }

                        group["onLongPress"].presence?.let { onLongPress ->
                            onLongPress["controller"].string?.let { controller ->
                                chip.isLongClickable = false
                                chip.setOnLongClickListener {
                                    Action.create(controller, it)
                                        ?.execute(activity, onLongPress)
                                    // Returning true consumes the long press, so no click fires
                                    // after it.
                                    true
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
