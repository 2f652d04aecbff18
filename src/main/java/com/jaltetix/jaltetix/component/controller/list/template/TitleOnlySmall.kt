/*
 * Renders a small title-only row. Each update clears the container, inflates
 * template_title_only_small, runs setEditActions on it, and styles the layout's own title view
 * with the spec's "title" at content font size, 10-unit padding on every side and black text. It
 * installs no click handler.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize

class TitleOnlySmall(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek, activity) {

    override val viewType = R.id.listitem_ta_title_only_small

    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                container.removeAllViews();
                val layout: View = activity.getLayoutInflater().inflate(R.layout.template_title_only_small, null);
                container.addView(layout);

                val spec = item.spec;

                // Runs before the text is set, on the freshly inflated layout.
                setEditActions(spec, layout);

                val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER


                // findViewById here is not null-checked, so the layout must contain a TaTextView
                // with id title, or the chained calls fail.
                layout.findViewById<TaTextView>(R.id.title).text(spec.get("title").getString())
                        .fontSize(TaFontSize.content())
                        .padding(10,10, 10, 10)
                        .color(Color.BLACK);
            }
        }
    }

        override var spec = spek;

}
