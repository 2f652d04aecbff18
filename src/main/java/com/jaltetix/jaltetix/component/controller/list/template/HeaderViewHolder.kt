/*
 * Fills a header row the same way the footer holder does. bind empties the header layout, runs the
 * shared binding, and builds one component per element of the item's "components" array into that
 * layout.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.models.SectionItem

class HeaderViewHolder(view:View) : RecyclerView.ViewHolder(view), ItemViewBinding {

    override val view = view
    override val selectionIndicator = null
    override val newIndicator = null
    override val title = null
    override val subtitle1 = null
    override val subtitle2 = null
    override val chipGroup = null
    /**
     * This holder needs its row's context to be a TaRichActivity, because any other context makes
     * this cast throw when the holder is created.
     */
    val activity = view.context as TaRichActivity

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        val layout = view.findViewById<LinearLayout>(R.id.headerLayout)
        layout.removeAllViews()
        super.bind(item)

        // A null array just leaves the header empty.
        val components = item.jsonObject["components"].array

        if (components != null) {
            // A new builder is made on every bind. Each element is wrapped as a TaJsonObject and
            // added to the emptied layout in array order.
            val builder = ComponentBuilder(activity)
            components.forEach {
                builder.addComponent(TaJsonObject(it), layout)
            }
        }
    }
}
