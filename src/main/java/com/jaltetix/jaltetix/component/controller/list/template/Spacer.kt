/*
 * Renders a blank gap row in a list. Each update clears the holder's container and adds one empty
 * TaTextView with height 15 and the full window width, so the row always holds exactly one child.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class Spacer(spek: TaKJsonObject, val activity: TaRichActivity): TaJsonTemplate(spek, activity) {

    override val viewType = R.id.listitem_ta_spacer


    override fun createHolder(): TaDtoBindingHolder {
        return object : TaDtoBindingHolder(activity, false) {

            override fun update(item: TaJsonTemplate) {
                container.removeAllViews();
                container.addView(TaTextView(activity).height(15).width(Length.windowWidth()))
            }
        }
    }

    /**
     * Exposes the constructor's spec as the template's spec.
     */
    override var spec = spek;

}
