/*
 * Renders a player profile row. It shows a profile image, an optional small icon image with an
 * "iconTop" caption, an optional number badge in the activity's action bar colours, and title,
 * subtitle and sub-subtitle lines. Like the other list templates, each update empties the
 * container, inflates a new layout and binds it from item.spec, so no view state carries over
 * between items. If the spec holds a "controller", a tap creates that Action and runs it with the
 * spec.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize

class PlayerProfile(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {
    override val viewType: Int = R.id.listitem_ta_player_profile
    override var spec: TaKJsonObject = spek

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {
            override fun update(item: TaJsonTemplate) {
                container.removeAllViews()
                val view = activity.layoutInflater.inflate(R.layout.template_player_profile, null)
                container.addView(view)

                val spec = item.spec
                setEditActions(spec, view)
                // setPadding takes raw pixels, so both layouts get a 5 px inset on every side that
                // is not scaled by screen density.
                view.findViewById<LinearLayout>(R.id.profile_layout).setPadding(5, 5, 5, 5)
                view.findViewById<LinearLayout>(R.id.sponsor_layout).setPadding(5, 5, 5, 5)
                view.findViewById<TaImageView>(R.id.profile_image_view)
                        .imageUrl(spec["image"].string)
                        .size(120, 120)

                val iconImage = spec["iconImage"].string
                // Without "iconImage" the icon view is GONE and gives up its space. The "iconTop"
                // caption below is still set either way.
                if (iconImage != null) {
                    view.findViewById<TaImageView>(R.id.icon_image_view)
                            .imageUrl(iconImage)
                            .size(50, 50).visibility = View.VISIBLE
                } else {
                    view.findViewById<TaImageView>(R.id.icon_image_view).visibility = View.GONE
                }

                val numberStr = spec["number"].string
                // A null or empty number hides the badge. bgColor(Color.TRANSPARENT) also makes its
                // background fully transparent.
                if (numberStr == null || (numberStr.length < 1)) {
                    view.findViewById<TaTextView>(R.id.number_text_view).bgColor(Color.TRANSPARENT).visibility = View.GONE
                } else {
                    // The badge reuses the action bar's background and text colours. bringToFront
                    // raises it above sibling views in the same parent, so it is drawn on top
                    // wherever a sibling overlaps it.
                    view.findViewById<TaTextView>(R.id.number_text_view).text(numberStr).bold()
                            .fontSize(TaFontSize.content())
                            .bgColor(activity.actionBar().backgroundColor).padding(2, 2, 2, 2)
                            .color(activity.actionBar().textColor).bringToFront()
                    view.findViewById<TaTextView>(R.id.number_text_view).visibility = View.VISIBLE
                }

                // The title, subtitle, sub-subtitle and caption are bound every time, with no null
                // check here. The title uses the sub-heading size and the others use the content
                // size. The caption gets a 5 px left inset, and the other three get 10 px.
                view.findViewById<TaTextView>(R.id.title_text_view).text(spec["title"].string).bold()
                        .fontSize(TaFontSize.subHeading())
                        .color(Color.BLACK)
                        .padding(10, 0, 0, 0)

                view.findViewById<TaTextView>(R.id.subtitle_text_view).text(spec["subtitle"].string)
                        .fontSize(TaFontSize.content())
                        .padding(10, 0, 0, 0)

                view.findViewById<TaTextView>(R.id.subsubtitle_text_view).text(spec["subsubtitle"].string)
                        .fontSize(TaFontSize.content())
                        .padding(10, 0, 0, 0)

                view.findViewById<TaTextView>(R.id.icon_title_text_view).text(spec["iconTop"].string)
                        .fontSize(TaFontSize.content())
                        .padding(5, 0, 0, 0)

                val controller = spec["controller"].string
                // Without "controller" no listener is attached. If Action.create returns null, a
                // tap does nothing. Each tap wraps the spec in a new TaJsonObject.
                if (controller != null) {
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Action.create(controller, v)?.execute(activity, TaJsonObject(spec))
                        }
                    })
                }
            }
        }
    }
}
