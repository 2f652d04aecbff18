/*
 * Renders a system comment row. Each update clears the container, inflates
 * template_system_comment, runs setEditActions, and shows the spec's "title" in comment_details at
 * window width and content font size. When "controller" yields a string, a click on the row
 * creates an Action from it and runs it with the spec.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize

class SystemComment(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {

    override val viewType = R.id.listitem_ta_system_comment

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                container.removeAllViews();
                val layout: View = activity.getLayoutInflater().inflate(R.layout.template_system_comment, null);
                container.addView(layout);

                val spec = item.spec;

                setEditActions(spec, layout);

                // The safe calls skip the listener when the key or its string is null. Since the
                // layout is rebuilt on each update, the row is then left without a click handler.
                spec.get("controller")?.getString()?.let { ctrl ->
                    layout.setOnClickListener { v ->
                        val action: Action? = Action.create(ctrl, v);
                        action?.execute(activity, TaJsonObject(spec));
                    }
                }


                // The safe-call chain stops quietly if the layout has no comment_details view.
                layout.findViewById<TaTextView>(R.id.comment_details)?.text(spec.get("title").getString())?.width(Length.windowWidth())?.fontSize(TaFontSize.content());
            }
        }
    }

        override var spec = spek;

}
