/*
 * Renders an outgoing video comment as a list row. Each update call clears the holder's container,
 * inflates a fresh outgoing-video layout and fills it from the item's JSON spec: the optional
 * subsubtitle, the thumbnail image with a play icon centred over it, and one Chip for every entry
 * of the spec's chipGroup array. Tap and long-press handlers on the row and on the chips pass
 * their controller name to Action.create. Each runs the resulting action with the activity and the
 * piece of JSON that belongs to that handler.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.view.View
import android.widget.RelativeLayout
import com.gani.lib.ui.Ui
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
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

/**
 * The holder this template creates reads everything from the spec when it is bound, so nothing is
 * kept between binds except the container.
 */
class CommentVideoOutgoing(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity){
    override val viewType: Int = R.id.listitem_ta_comment_video_outgoing
    override var spec: TaKJsonObject = spek

    override fun createHolder() = object :TaDtoBindingHolder(activity,false){
        override fun update(item: TaJsonTemplate) {
            // Clearing first means a holder that is bound again shows only the current item's
            // layout instead of stacking a new one on top of the old.
            container.removeAllViews()

            // A new TaKJsonObject is parsed from the spec's text, and the row's click listener
            // closes over this object rather than item.spec.
            val spec = TaKJsonObject(item.spec.toString())

            // Inflated with a null root, so the XML root's layout attributes are not applied, and
            // addView gives it the container's default layout params.
            val outgoingLayout = activity.layoutInflater.inflate(R.layout.template_outgoing_video_comment,null)
            container.addView(outgoingLayout)

            setEditActions(spec,outgoingLayout)

            val subsubtitle = spec["subsubtitle"].getString()
            // Without a subsubtitle, the text view keeps whatever the layout file gives it.
            if(subsubtitle != null){
                outgoingLayout.findViewById<TaTextView>(R.id.subsubtitle_text_view).text(subsubtitle).align("leftNoMargin").fontSize(10f)
            }


            val imageUrl = spec["image"].getString()
            outgoingLayout.findViewById<TaImageView>(R.id.image_view).imageUrl(activity,imageUrl)

            val playIcon = TaImageView(activity)

            playIcon.setImageDrawable(Ui.drawable(R.drawable.ic_media_play_dark))
            // WRAP_CONTENT with CENTER_IN_PARENT keeps the icon at its own size in the middle of
            // the thumbnail layout. Because it is added last, it is drawn over that layout's
            // earlier children.
            val paramsMediaOverlay = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            paramsMediaOverlay.addRule(RelativeLayout.CENTER_IN_PARENT)

            outgoingLayout.findViewById<RelativeLayout>(R.id.thumbnail_layout).addView(playIcon,paramsMediaOverlay)

            val controller = spec["controller"].getString()
            if(controller != null) {
                // Only a spec with a controller makes the whole row tappable. The action receives
                // the copied spec wrapped as a TaJsonObject.
                outgoingLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val act = Action.create(controller, v!!)
                        act?.execute(activity, TaJsonObject(spec))
                    }
                })
            }

            outgoingLayout.findViewById<ChipGroup>(R.id.chip_layout).removeAllViews()
            // If "chipGroup" holds no array, no chips are added.
            val chipGroup = spec["chipGroup"]

            chipGroup.getArray()?.forEach{ chipGroupItem ->
                val chip = Chip(activity)
                // The icon object's material and color strings are passed to getIcon to build the
                // chip's drawable.
                val icon = chipGroupItem["icon"].getPresence()
                if(icon != null){
                    safeLet(icon["material"].getString(),icon["color"].getString()){ iconName,iconColor ->
                        chip.setChipIcon(getIcon(activity, iconName,iconColor))
                    }
                }
                val text = chipGroupItem["text"].getString()
                if(text != null){
                    chip.text = text
                }

                val textColor = chipGroupItem["color"].getString()
                if(textColor != null){
                    chip.setTextColor(TaUiColor.color(textColor))
                }

                val backgroundColor = chipGroupItem["backgroundColor"].getString()
                if(backgroundColor != null){
                    // Rows are matched in order and the first match wins. Every state is either
                    // enabled or not, so the first two rows already cover all cases, and with all
                    // four colors equal the chip shows backgroundColor whatever its state. For
                    // example, a pressed enabled chip matches the first row.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_pressed)
                    )

                    val colors = intArrayOf(
                        TaUiColor.color(backgroundColor),
                        TaUiColor.color(backgroundColor),
                        TaUiColor.color(backgroundColor),
                        TaUiColor.color(backgroundColor)
                    )

                    val chipColor = ColorStateList(states, colors)
                    chip.chipBackgroundColor = chipColor
                }

                outgoingLayout.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)

                val controller = chipGroupItem["controller"].getString()
                if(controller != null){
                    // Each chip runs its own action.
                    chip.isClickable = false
                    chip.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val act = Action.create(controller, v)
                            act?.execute(activity, chipGroupItem)    // TODO tho shud be different, not chipGroup item
                        }

                    })
                }

                // If an entry has both controller and onClick, this listener is set second and
                // replaces the earlier one, so onClick decides what a tap runs. Its action gets
                // only the onClick object.
                val onTapAction = chipGroupItem["onClick"].getPresence()
                if(onTapAction != null) {
                    val controller = onTapAction["controller"].getString()

                    if(controller != null) {
                        chip.isClickable = false
                        chip.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val act = Action.create(controller, v!!)
                                act?.execute(activity, onTapAction)
                            }
                        })
                    }
                }

                val onLongPress = chipGroupItem["onLongPress"].getPresence()

                if(onLongPress != null) {
                    val controller = onLongPress["controller"].getString()

                    if(controller != null) {
                        // Same pattern as the tap actions: each chip gets its own long press.
                        chip.isLongClickable = false

                        chip.setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View): Boolean {
                                val act = Action.create(controller, v)
                                act?.execute(activity, onLongPress)
                                // Returning true marks the long press as handled, so lifting the
                                // finger does not also fire the chip's tap listener.
                                return true
                            }
                        })
                    }
                }
            }
        }

    }
}
