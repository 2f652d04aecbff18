/*
 * Binds a footer list row. Each update clears the holder's container, inflates the footer layout
 * into it and applies setEditActions to the spec and that view. It then uses a ComponentBuilder to
 * add one component for each entry of the spec's components array directly into the inflated view.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.ViewGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder

class Footer(spek: TaKJsonObject,val activity: TaRichActivity): TaJsonTemplate(spek,activity) {

    override var spec = spek
    override val viewType: Int
        get() {
            return R.id.listitem_ta_footer
        }

    override fun createHolder(): TaDtoBindingHolder = object : TaDtoBindingHolder(activity, false) {

        override fun update(item: TaJsonTemplate) {
            // Every update inflates a fresh layout, so clearing first keeps exactly one footer in
            // the container instead of stacking them.
            container.removeAllViews()
            val template = activity.layoutInflater.inflate(R.layout.template_listitem_footer, null)
            container.addView(template)
            val spec = item.spec
            setEditActions(spec, template)
            val componentsArr = spec.get("components").array
            // When the components array is null, the inflated footer layout stays empty.
            if (componentsArr != null) {
                val componentMngr = ComponentBuilder(activity)
                for (componentSpec in componentsArr) {
                    val component = componentMngr.addComponent(TaJsonObject(componentSpec), template as ViewGroup)
                }
            }

        }

    }

}
