/*
 * Renders a featured news row in the same way as the plain news row. Each update inflates a fresh
 * featured layout and fills the title, subtitle and optional sub-subtitle with small left padding.
 * It also sets the new flag and badge, and adds a cropped image from the "image" URL, sized from
 * the current window width. A "controller" string attaches a row click that runs the named Action
 * with the row's spec.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import com.gani.lib.ui.style.Length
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

class NewsFeatured(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {

    /**
     * Row kind for featured news, kept apart from the plain news row's id.
     */
    override val viewType = R.id.listitem_ta_newsFeatured

    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                // Clearing and re-inflating on every bind means no view state from a previous item
                // survives in the cell.
                container.removeAllViews()
                val cellView = activity.layoutInflater.inflate(R.layout.template_news_featured, null)
                container.addView(cellView)
                // Uses the bound item's spec, not this template's own, for all fields below.
                val element = item.spec
                setEditActions(element, cellView)

                cellView.findViewById<TaTextView>(R.id.title)
                        .text(element.get("title").string)
                        .fontSize(TaFontSize.subHeading())
                        .color(Color.BLACK)
                        .padding(4, 0, 0, 0)
                        .bold()

                cellView.findViewById<TaTextView>(R.id.subtitle)
                        .text(element.get("subtitle").string)
                        .fontSize(TaFontSize.content())
                        .padding(4, 0, 0, 0)

                // A missing sub-subtitle collapses its view with GONE, so the title and subtitle
                // close up.
                val subSubTitle = element.get("subsubtitle").string
                if (subSubTitle != null) {
                    cellView.findViewById<TaTextView>(R.id.sub_subtitle)
                            .text(subSubTitle)
                            .padding(4, 0, 0, 0)
                            .fontSize(TaFontSize.content())
                    cellView.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.VISIBLE
                } else {
                    cellView.findViewById<TaTextView>(R.id.sub_subtitle).visibility = View.GONE
                }

                // Hide the flag when it is missing or the view call yields nothing
                element.get("newFlag").bool?.let {
                    if (it) {
                        cellView.findViewById<TaImageView>(R.id.new_flag_view)
                                .visible(true)
                                .bg(R.drawable.list_item_new_flag)
                    } else {
                        cellView.findViewById<TaImageView>(R.id.new_flag_view).visible(false)
                    }
                } ?: cellView.findViewById<TaImageView>(R.id.new_flag_view).visible(false)

                // Full-width image at a 16:9 ratio
                cellView.findViewById<TaImageView>(R.id.featured_image)
                        .sizeInPx(Length.windowWidthPx(), (0.5625 * Length.windowWidthPx()).toInt())
                        .croppedImageUrl(activity, element.get("image").string)


                // A missing badge blanks the attachment text instead of hiding the view, so the
                // row layout keeps its shape.
                val badge = element.get("badge").presence
                if (badge != null) {
                    cellView.findViewById<TaTextView>(R.id.attachment_icon)
                            .text(badge.get("text").string?.trim())
                            .typeface(FontSelector().selectFont(badge.get("iconFont").string, activity))
                            .padding(0, 0, 4, 0)
                            .fontSize(TaFontSize.h3())
                            ?: cellView.findViewById<TaTextView>(R.id.attachment_icon).text("")
                } else {
                    cellView.findViewById<TaTextView>(R.id.attachment_icon).text("")
                }


                // A click is wired only when a controller name exists. Action.create may yield
                // null, and then the click does nothing; otherwise it executes with a new
                // TaJsonObject wrapping the spec.
                element.get("controller").string?.also { controllerName ->
                    cellView.setOnClickListener { view ->
                        Action.create(controllerName, view)?.execute(activity, TaJsonObject(element))
                    }
                }
            }
        }
    }


}
