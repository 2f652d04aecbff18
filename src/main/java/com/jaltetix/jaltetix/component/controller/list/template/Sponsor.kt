/*
 * Binds a JSON spec to a sponsor list row. Each update clears the holder's container, inflates
 * template_sponsor_item_holder into it, and fills it from the spec keys "image", "title",
 * "subtitle", "subsubtitle" and "newFlag". When a "controller" string is present, it also wires a
 * click handler. Data is read from the item passed to update rather than from this template, so
 * one holder can show whichever Sponsor it is bound to. setEditActions runs on the fresh layout
 * before any field is filled.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import com.gani.lib.ui.style.Length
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

class Sponsor(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {

    override val viewType = R.id.listitem_ta_sponsor

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                container.removeAllViews();
                // Inflating with a null parent means the XML root's layout_* attributes are not
                // resolved against the container; addView then gives it default params.
                val layout: View = activity.getLayoutInflater().inflate(R.layout.template_sponsor_item_holder, null);
                container.addView(layout);

                var spec = item.spec;

                // Called on every update because the layout is a new instance each time.
                setEditActions(spec, layout);


                (layout.findViewById<TaImageView>(R.id.featured_image))
                        .sizeInPx(Length.windowWidthPx(), (Length.windowWidthPx() * 0.5625).toInt())
                        .imageUrl(activity, spec.get("image").getString());


                (layout.findViewById<TaTextView>(R.id.title_text_view))
                        .text(spec.get("title").getString())
                        .bold()
                        .color(Color.BLACK)
                        .fontSize(TaFontSize.h2());

                // The subtitle is shown only when it is longer than two characters. For example,
                // "ab" (length 2) or null hides the view with GONE, while "abc" shows it limited
                // to three lines.
                var val_subtitle = spec.get("subtitle").getString();
                if(val_subtitle != null && val_subtitle.length > 2) {

                    (layout.findViewById<TaTextView>(R.id.subtitle_text_view))
                            .text(val_subtitle)
                            .color(Color.GRAY)
                            .fontSize(TaFontSize.content())
                            .setMaxLines(3);

                    (layout.findViewById<TaTextView>(R.id.subtitle_text_view)).visibility = View.VISIBLE;
                } else {
                    (layout.findViewById<TaTextView>(R.id.subtitle_text_view)).visibility = View.GONE;

                }


                (layout.findViewById<TaTextView>(R.id.subsubtitle_text_view))
                        .text(spec.get("subsubtitle").getString())
                        .fontSize(TaFontSize.content())
                        .color(Color.GRAY)
                        .setMaxLines(3);

                // A null "newFlag" is treated like false, so the flag view is hidden unless the
                // value is explicitly true.
                var val_newFlag = spec.get("newFlag").getBool();
                if(val_newFlag != null && val_newFlag) {
                    (layout.findViewById<TaImageView>(R.id.new_flag_view))
                            .visible(true)
                            .bg(R.drawable.list_item_new_flag);
                } else {
                    (layout.findViewById<TaImageView>(R.id.new_flag_view))
                            .visible(false);
                }

                // No click listener is set without a controller. Because the layout is newly
                // inflated, no listener from an earlier binding is left behind. On click,
                // Action.create may return null, in which case nothing runs. Otherwise the action
                // executes with a new TaJsonObject wrapping this spec.
                var view_controller = spec.get("controller").getString();
                if(view_controller != null) {
                    layout.setOnClickListener{v ->
                        val action: Action? = Action.create(view_controller, v);
                        action?.execute(activity, TaJsonObject(spec));
                    }
                }



            }
        }
    }

    /**
     * Exposes the constructor's spec as the template's spec.
     */
    override var spec = spek;

}
