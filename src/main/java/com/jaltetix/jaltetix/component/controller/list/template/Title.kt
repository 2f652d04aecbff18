/*
 * Renders a heading row. Each update clears the container, inflates template_title, and appends a
 * new bold black TaTextView at subheading size holding the spec's "title".
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.widget.LinearLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize

class Title(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {

    override val viewType = R.id.listitem_ta_title


    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                container.removeAllViews();
                // The cast requires template_title's root to be a LinearLayout; any other root
                // throws ClassCastException here.
                val layout = activity.getLayoutInflater().inflate(R.layout.template_title, null) as LinearLayout;
                container.addView(layout);
                val tv = TaTextView(activity);

                var spec = item.spec;

                setEditActions(spec, layout);
                tv.text(spec.get("title").getString()).fontSize(TaFontSize.subHeading()).color(Color.BLACK).bold();
                // The text view is appended after whatever children the inflated layout already
                // declares.
                layout.addView(tv);
            }
        }
    }

    override var spec = spek;

}
