/*
 * Renders one incoming chat comment in a list from its JSON spec: an avatar, a message bubble with
 * tappable links, a subtitle, an optional sub-subtitle and a row of chips. The template gives the
 * list its view type and a holder factory, and the holder's update rebuilds the row from the
 * item's spec on every call. A chip can name a controller, which is turned into an Action and run
 * against the activity when the chip is tapped or long-pressed.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.ColorStateList
import android.text.util.Linkify
import android.view.View
import com.gani.lib.ui.Ui
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import me.saket.bettermovementmethod.BetterLinkMovementMethod

class CommentIncoming(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {
    override val viewType = R.id.listitem_ta_comment_incoming

    /**
     * The getter and setter only read and store the backing field.
     */
    override var spec = spek
        get() = field
        set(value) {
            field = value
        }


    override fun createHolder() = object : TaDtoBindingHolder(activity, false) {
        override fun update(item: TaJsonTemplate) {
            // Clears the previous row first, so calling update again replaces the content instead
            // of stacking a second copy.
            container.removeAllViews()
            // Inflated with no parent, so the layout's root attributes aren't resolved against the
            // container before it is added.
            val view = activity.layoutInflater.inflate(R.layout.template_incoming_comment, null)
            container.addView(view)
            // Works on a new object built from the spec's string form, so the reads below go
            // through that copy rather than the item's own spec object.
            val json = TaKJsonObject(item.spec.toString())
            //set children Editable
            val streamItem = view.findViewById<TaTextView>(R.id.comment_text_view)
            setEditActions(json, streamItem)

            view.findViewById<TaImageView>(R.id.avatar_image_view)
                .circularIconImageUrl(activity, json["iconImage"].string)

            view.findViewById<TaTextView>(R.id.comment_text_view)
                .text(json["title"].string)
                .bgDrawable(Ui.drawable(R.drawable.chat_incoming_bubble))
            // Linkify scans the text already set on the view, so it must run after the title is
            // set at 46, or it finds no links to mark.
            view.findViewById<TaTextView>(R.id.comment_text_view).movementMethod =
                BetterLinkMovementMethod.getInstance()
            Linkify.addLinks(view.findViewById<TaTextView>(R.id.comment_text_view), Linkify.ALL)
            view.findViewById<TaTextView>(R.id.subtitle_text_view)
                .text(json["subtitle"].string)
                .fontSize(12f)
                .bold()

            // The sub-subtitle view is only filled when the spec has that key; otherwise it keeps
            // its freshly inflated state.
            json["subsubtitle"].string?.let {
                view.findViewById<TaTextView>(R.id.subsubtitle_text_view)
                    .text(it)
                    .align("leftNoMargin")
                    .fontSize(10f)
            }

            view.findViewById<ChipGroup>(R.id.chip_layout).removeAllViews()
            json["chipGroup"].array?.forEach { chipSpec ->
                val chip = Chip(activity)
                chipSpec["icon"].presence?.let {
                    val material = it["material"].string
                    val color = it["color"].string
                    // The icon is set only through safeLet with both the material name and the
                    // color, so an icon object that lacks either leaves the chip without an icon.
                    safeLet(material, color) { m, c ->
                        chip.chipIcon = getIcon(activity, m, c)
                    }
                }
                chipSpec["text"].string?.let {
                    chip.text = it
                }
                chipSpec["color"].string?.let {
                    chip.setTextColor(TaUiColor.color(it))
                }
                chipSpec["backgroundColor"].string?.let {
                    // All four states get the same color. For example, "backgroundColor" set to
                    // one value fills all four entries, so the chip's background does not change
                    // when it is disabled, unchecked or pressed.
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

                    val myList = ColorStateList(states, colors)
                    chip.chipBackgroundColor = myList
                }
                view.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)
                // A top-level controller sets a click listener here, but a view holds only one. If
                // the spec also has an onClick block with a controller, the listener set at 113
                // replaces this one.
                val cntrlr = chipSpec["controller"].string
                if (cntrlr != null) {
                    chip.isClickable = false
                    // Each chip runs its own action.
                    chip.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // If Action.create returns null, the tap does nothing. Otherwise the
                            // whole chip spec is passed to the action.
                            Action.create(cntrlr, v)?.execute(activity, chipSpec)
                        }
                    })
                }
                chipSpec["onClick"].presence?.let { onClick ->
                    val cntrlr = onClick["controller"].string
                    if (cntrlr != null) {
                        chip.isClickable = false
                        chip.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Here only the onClick object is passed to the action, not the
                                // whole chip spec.
                                Action.create(cntrlr, v)?.execute(activity, onClick)
                            }
                        })
                    }
                }

                chipSpec["onLongPress"].presence?.let { onLongPress ->
                    val cntrlr = onLongPress["controller"].string
                    if (cntrlr != null) {
                        chip.isLongClickable = false
                        // Like taps, each chip holds its own long-press listener.
                        chip.setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View): Boolean {
                                Action.create(cntrlr, v)?.execute(activity, onLongPress)
                                // Returning true consumes the long press, so it is not also
                                // handled as a normal tap.
                                return true
                            }
                        })
                    }
                }
            }
        }
    }
}
