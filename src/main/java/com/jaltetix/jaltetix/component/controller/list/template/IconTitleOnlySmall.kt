/*
 * Renders one compact list row from a JSON spec: a bold black title, up to two grey subtitle
 * lines, an optional badge, and a leading icon that is either a font glyph or a small image. The
 * template exposes its spec and a view type. createHolder returns a binding holder whose update
 * rebuilds the row from the spec of whatever item it is handed. Each update clears the holder's
 * container, inflates a fresh layout and wires edit actions. It then applies the spec's keys in
 * turn and attaches a click action when the spec names a controller.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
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

class IconTitleOnlySmall(spek: TaKJsonObject,  val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {

    /**
     * Mutable and seeded from the constructor argument; the holder below reads item.spec, not this
     * field.
     */
    override var spec: TaKJsonObject = spek

    override val viewType: Int
        get() = R.id.listitem_ta_title_only_small

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                // Clearing first and inflating anew on every update means hidden labels, listeners
                // and colours from a previously bound item never carry over into this one.
                container.removeAllViews()
                val view = activity.layoutInflater.inflate(R.layout.template_icon_only_small_listitem, null)
                container.addView(view)

                // Reading the bound item's spec rather than this template's lets one holder serve
                // any item handed to update.
                val spec = item.spec
                setEditActions(spec, view)

                view.findViewById<TaTextView>(R.id.label_title)
                        .text(spec["title"].getString())
                        .bold()
                        .fontSize(TaFontSize.subHeading())
                        .padding(10, 5,  10, 5)
                        .color(Color.BLACK)

                // A missing subtitle hides its label; because the layout is freshly inflated, the
                // label shows again for the next item that has one.
                spec["subtitle"].getString()?.let {
                    view.findViewById<TaTextView>(R.id.label_subtitle)
                    .text(it)
                    .fontSize(TaFontSize.subHeading())
                    .padding(10, 0, 10, 5)
                    .color(Color.GRAY)
                } ?: run {
                    view.findViewById<TaTextView>(R.id.label_subtitle).visibility = View.GONE
                }

                // Same rule as the subtitle, one level down.
                spec["subsubtitle"].getString()?.let {
                    view.findViewById<TaTextView>(R.id.label_subsubtitle)
                    .text(it)
                    .fontSize(TaFontSize.subHeading())
                    .padding(10, 0, 10, 5)
                    .color(Color.GRAY)
                } ?: run {
                    view.findViewById<TaTextView>(R.id.label_subsubtitle).visibility = View.GONE
                }


                // The badge is optional; its text is trimmed of leading and trailing characters at
                // or below space, so " ★ " becomes "★", and its typeface comes from the badge's
                // own iconFont through FontSelector.
                spec["badge"].getPresence()?.let { badge ->
                    view.findViewById<TaTextView>(R.id.badge)
                            .text(badge["text"].getString()?.trim { it <= ' ' })
                            .typeface(FontSelector().selectFont(badge["iconFont"].getString(), activity))
                            .padding(0, 0, 4, 0)
                            .color(badge["color"].getString())
                            .fontSize(TaFontSize.h3())
                }
                spec["controller"].getString()?.let { controller ->
                    view.setOnClickListener {
                        // Action.create may return null, and then the click does nothing;
                        // otherwise the action gets the activity and the whole spec wrapped as a
                        // TaJsonObject.
                        Action.create(controller, it)?.execute(activity, TaJsonObject(spec))
                    }
                }

                view.findViewById<TaTextView>(R.id.icon_middle)
                        .fontSize(TaFontSize.largeHeading())
                        .padding(9, 5,  9, 5)


                // Halflings is the default typeface. An "iconFont" value replaces it by substring
                // match, and the first match wins, so "glyph-social" picks GLYPHICONSSocial-Regular.
                // Names that match nothing keep Halflings.
                view.findViewById<TaTextView>(R.id.icon_middle).typeface(Ui.ttf("fonts/GLYPHICONSHalflings-Regular.otf"))
                spec["iconFont"].getString()?.let {
                    when {
                        it.contains("social") -> view.findViewById<TaTextView>(R.id.icon_middle).typeface(Ui.ttf("fonts/GLYPHICONSSocial-Regular.otf"))
                        it.contains("glyph") -> view.findViewById<TaTextView>(R.id.icon_middle).typeface(Ui.ttf("fonts/GLYPHICONS-Regular.otf"))
                        it.contains("jaltetix") -> view.findViewById<TaTextView>(R.id.icon_middle).typeface(Ui.ttf("fonts/jaltetix.ttf"))
                    }
                }

                (spec["iconMiddle"].getString()?.let {
                    // An iconMiddle glyph hides the thumbnail image and is shown centred at
                    // wrap-content size with all whitespace removed, so "e 0 1" becomes "e01";
                    // iconBackgroundColor, when given, colours the surrounding icon_layout.
                    view.findViewById<TaImageView>(R.id.thumbnail_image).visibility = View.GONE
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.gravity = Gravity.CENTER
                    view.findViewById<TaTextView>(R.id.icon_middle).text(it.replace("\\s".toRegex(), "")).color(spec["iconColor"].getString()).layoutParams(lp)
                    spec["iconBackgroundColor"].getString()?.let { color ->
                        view.findViewById<LinearLayout>(R.id.icon_layout).setBackgroundColor(TaUiColor.color(color))
                    }
                } ?: run {
                    view.findViewById<TaTextView>(R.id.icon_middle).visibility = View.GONE
                    view.findViewById<TaImageView>(R.id.thumbnail_image).imageUrl(spec["image"].getString()).size(25, 25)
                })


                // A material icon puts the drawable from getIcon, tinted with icon.color (black by
                // default), behind the thumbnail. It also gives thumbnail_background a rounded
                // border: icon.backgroundColor (white by default) is passed as both colours, with
                // 15f as the last argument.
                spec["icon"].getPresence()?.let { icon ->
                    icon["material"].getString()?.let {
                        val color = icon["color"].getString() ?: "black"
                        val backgroundColor = (icon["backgroundColor"].getString() ?: "white")
                        view.findViewById<TaImageView>(R.id.thumbnail_image).background = getIcon(activity, it, TaUiColor.color(color))
                        view.findViewById<LinearLayout>(R.id.thumbnail_background).background = BorderFactory.createRoundedBorders(TaUiColor.color(backgroundColor), TaUiColor.color(backgroundColor), 15f)
                    }
                }


            }
        }
    }

}
