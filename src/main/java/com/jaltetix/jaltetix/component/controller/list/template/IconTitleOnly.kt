/*
 * Binds a news-style list row with an icon, a title, subtitles and a number. Each update inflates
 * a fresh layout into the cleared container and fills its views straight from the item's spec.
 * Optional spec keys (subsubtitle, newFlag, badge, controller) decide which views are shown,
 * hidden or emptied. When a controller is given, a click listener runs the matching Action.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class IconTitleOnly(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {

    override var spec = spek
    override val viewType: Int
        get() {
            return R.id.listitem_ta_newsIconImage
        }

    override fun createHolder(): TaDtoBindingHolder = object : TaDtoBindingHolder(activity, false) {

        override fun update(item: TaJsonTemplate) {
            container.removeAllViews()
            val template = activity.layoutInflater.inflate(R.layout.template_news_iconimage, null)
            container.addView(template)
            val spec = item.spec
            setEditActions(spec, template)

            template.findViewById<TaImageView>(R.id.thumbnail_image).tileImageUrl(activity, spec.get("image").string)
            // The thumbnail's background is a rounded border built from white for both colour
            // arguments, with 25f as the third argument.
            template.findViewById<TaImageView>(R.id.thumbnail_image).background = BorderFactory.createRoundedBorders(Color.WHITE, Color.WHITE, 25f)

            // The title is always bold and black at the newsTitle size, while the subtitle and
            // number use the content size.
            template.findViewById<TaTextView>(R.id.title).text(spec.get("title").string).bold().fontSize(TaFontSize.newsTitle()).color(Color.BLACK)
            template.findViewById<TaTextView>(R.id.subtitle).text(spec.get("subtitle").string).fontSize(TaFontSize.content())
            template.findViewById<TaTextView>(R.id.number_text_view).text(spec.get("number").string).fontSize(TaFontSize.content())

            // The sub-subtitle is shown only when the spec has that string; otherwise it is set to
            // GONE so it takes no space.
            spec.get("subsubtitle").string?.let {
                template.findViewById<TaTextView>(R.id.sub_subtitle).text(it).fontSize(TaFontSize.content())
                template.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.VISIBLE
            } ?: run {
                template.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.GONE
            }

            // If newFlag is true, the flag shows with the new-flag drawable; if it is false or
            // missing, the flag is hidden.
            spec.get("newFlag").bool?.let {
                if (it) {
                    template.findViewById<TaImageView>(R.id.new_flag_view).visible(true).bg(R.drawable.list_item_new_flag)
                } else {
                    template.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
                }
            } ?: run {
                template.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
            }

            // A badge object sets the attachment icon's text, trimmed of characters up to a space
            // (so "  A \n" becomes "A"), its icon font, padding 0, 0, 4, 0 and the h3 size. With
            // no badge, the text is emptied.
            val presence = spec.get("badge").presence
            if (presence != null) {
                template.findViewById<TaTextView>(R.id.attachment_icon)
                        .text(presence.get("text").string?.trim { it <= ' ' })
                        .typeface(FontSelector().selectFont(presence.get("iconFont").string, activity))
                        .padding(0, 0, 4, 0)
                        .fontSize(TaFontSize.h3()) ?: run {
                    template.findViewById<TaTextView>(R.id.attachment_icon).text("")
                }
            } else {
                template.findViewById<TaTextView>(R.id.attachment_icon).text("")
            }

            // A click listener is set only when a controller string exists. On click it creates an
            // Action from that controller and the clicked view; if the result is null, nothing
            // happens.
            spec.get("controller").string?.let { controller ->
                template.setOnClickListener(View.OnClickListener {
                    Action.create(controller, it)?.execute(activity, TaJsonObject(spec))
                })
            }
        }
    }
}
