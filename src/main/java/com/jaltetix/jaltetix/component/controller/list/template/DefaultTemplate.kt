/*
 * Renders a featured-news style row from a JSON spec. Each update clears the holder's container
 * and inflates the news layout. It then writes a bold black title and a subtitle from the spec,
 * hides the third text line, and makes the row run the spec's controller action when tapped.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize

class DefaultTemplate (spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity){
    override val viewType: Int = R.id.listitem_ta_newsFeatured
    override var spec: TaKJsonObject = spek

    override fun createHolder() = object :TaDtoBindingHolder(activity,false){
        override fun update(item: TaJsonTemplate) {
            container.removeAllViews()
            val layout = activity.layoutInflater.inflate(R.layout.template_news_featured,null)
            container.addView(layout)
            // Unlike the video comment template, item.spec is used directly, so the click handler
            // wraps the item's own object.
            val spec = item.spec
            setEditActions(spec,layout)

            val title = layout.findViewById<TaTextView>(R.id.title)
            // The same left padding of 4 on title and subtitle keeps the two lines aligned.
            title.text(spec["title"].getString()).fontSize(TaFontSize.subHeading()).color(Color.BLACK).padding(4,0,0,0).bold()

            val subTitle = layout.findViewById<TaTextView>(R.id.subtitle)
            subTitle.text(spec["subtitle"].getString()).fontSize(TaFontSize.content()).padding(4,0,0,0)

            val subSubTitle = layout.findViewById<TaTextView>(R.id.sub_subtitle)
            // The layout's third line is always hidden here, because this template has no value to
            // put in it.
            subSubTitle.visibility = View.GONE

            val controller = spec["controller"].getString()
            // Without a controller, the row gets no click listener.
            if(controller != null) {
                layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val act = Action.create(controller,v!!)
                        act?.execute(activity, TaJsonObject(spec))
                    }
                })
            }

        }
    }
}
