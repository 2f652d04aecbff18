/*
 * Renders one list row as an outgoing chat comment from a JSON spec, rebuilding the row from
 * scratch each time the holder is bound. The holder inflates the outgoing comment layout and puts
 * the linkified "title" in a bubble. It adds an optional small right-aligned "subsubtitle" and one
 * Chip per entry of "chipGroup". Each chip takes its icon, text, colours and click or long-press
 * behaviour from its own JSON entry. Taps are sent through Action.create with a controller name.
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
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import me.saket.bettermovementmethod.BetterLinkMovementMethod

class CommentOutgoing(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_comment_outgoing
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                // Clearing first stops a reused holder from stacking this item's row on top of the
                // previous item's row.
                container.removeAllViews()

                val view = activity.layoutInflater.inflate(R.layout.template_outgoing_comment, null)
                container.addView(view)

                // Fields are read from a TaKJsonObject built from the spec's string form, not from
                // item.spec directly.
                val comment = TaKJsonObject(item.spec.toString())

                // Edit actions are bound to the comment text view only; CommentPoll passes its
                // whole inflated view instead.
                setEditActions(comment, view.findViewById<TaTextView>(R.id.comment_text_view))

                view.findViewById<TaTextView>(R.id.comment_text_view).text(comment["title"]?.string)
                        .bgDrawable(Ui.drawable(R.drawable.chat_outgoing_bubble))
                        .setMovementMethod(BetterLinkMovementMethod.getInstance())

                // Runs after the text is set because Linkify scans the view's current text. Taps
                // on the links it finds go through the BetterLinkMovementMethod set just above.
                Linkify.addLinks(view.findViewById<TaTextView>(R.id.comment_text_view),Linkify.PHONE_NUMBERS.or(Linkify.EMAIL_ADDRESSES).or(Linkify.WEB_URLS).or(Linkify.MAP_ADDRESSES))

                // When "subsubtitle" is absent, that view keeps whatever its layout defines.
                comment["subsubtitle"]?.string?.let {
                    view.findViewById<TaTextView>(R.id.subsubtitle_text_view).text(it).align("rightNoMargin").fontSize(10f)
                }

                // Emptied before the loop so the group holds exactly the chips of this item's
                // array, or none when "chipGroup" is missing.
                view.findViewById<ChipGroup>(R.id.chip_layout).removeAllViews()

                comment["chipGroup"].array?.let { taKJsonObjects: List<TaKJsonObject> ->
                    for (spec in taKJsonObjects) {
                        val chip = Chip(activity)

                        spec["icon"].presence?.let {
                            // An icon is set only when both "material" and "color" are strings; if
                            // either is missing, the chip has no icon.
                            safeLet(it["material"].string, it["color"].string) { material, colour ->
                                chip.chipIcon = getIcon(activity, material, colour)
                            }
                        }

                        spec["text"].string?.let {chip.text=it}
                        spec["color"].string?.let {chip.setTextColor(TaUiColor.color(it))}
                        spec["backgroundColor"].string?.let {
                            // Every state maps to the same colour, and the enabled and not-enabled
                            // entries together match any state. So the background never changes
                            // with press or check state.
                            val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled),
                                    intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_pressed))
                            val colors = intArrayOf(TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it), TaUiColor.color(it))
                            chip.chipBackgroundColor = ColorStateList(states, colors)
                        }

                        view.findViewById<ChipGroup>(R.id.chip_layout).addView(chip)
                        // A top-level "controller" gets the whole chip spec as its argument.
                        spec["controller"].string ?.let { controllerName ->
                            chip.isClickable = false
                            chip.setOnClickListener { view: View? ->
                                Action.create(controllerName, view)?.execute(activity, spec)
                            }
                        }
                        // An "onClick" object's controller receives that object, not the chip
                        // spec. Because this listener is set later, it replaces the one above when
                        // both are present.
                        spec["onClick"].presence?.let {
                            it["controller"].string?.let { controllerName ->
                                chip.isClickable = false
                                chip.setOnClickListener { clickedView ->
                                    Action.create(controllerName, clickedView)?.execute(activity, it)
                                }
                            }
                        }
                        spec["onLongPress"].presence?.let {
                            it["controller"].string?.let { controllerName ->
                                chip.isLongClickable = false
                                chip.setOnLongClickListener { clickedView ->
                                    Action.create(controllerName, clickedView)?.execute(activity, it)
                                    // Returning true consumes the long press, so no click is
                                    // delivered after it.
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
