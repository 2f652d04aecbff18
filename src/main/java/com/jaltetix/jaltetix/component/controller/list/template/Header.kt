/*
 * Binds a header list row in the same way as the footer row. Each update clears the container,
 * inflates the header layout, applies setEditActions, and adds one component per entry of the
 * spec's components array. Unlike the footer, it places the components in the template's
 * headerLayout LinearLayout rather than at the layout root.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.widget.LinearLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDtoBindingHolder
import com.jaltetix.jaltetix.app.database.TaJsonTemplate
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder

class Header(spek: TaKJsonObject, val activity: TaRichActivity) : TaJsonTemplate(spek,activity) {

    override var spec = spek
    override val viewType: Int
        get() {
            return R.id.listitem_ta_header
        }

    override fun createHolder(): TaDtoBindingHolder = object : TaDtoBindingHolder(activity, false) {

        override fun update(item: TaJsonTemplate) {
            // Clearing is needed because each update call adds a newly inflated header, and old
            // ones would otherwise remain.
            container.removeAllViews()
            val template = activity.layoutInflater.inflate(R.layout.template_listitem_header, null)
            container.addView(template)
            val spec = item.spec
            setEditActions(spec, template)
            val componentsArr = spec.get("components").array
            if (componentsArr != null) {
                val componentMngr = ComponentBuilder(activity)
                for (componentSpec in componentsArr) {
                    // The same headerLayout is looked up on each pass, so all components land
                    // there in array order.
                    val sectionHeader = template.findViewById<LinearLayout>(R.id.headerLayout);
                    val component = componentMngr.addComponent(TaJsonObject(componentSpec), sectionHeader)
                }
            }

        }

    }

}
