/*
 * Renders a blank spacer row whose height and optional background colour come from the item's
 * JSON. bind first runs the shared ItemViewBinding bind. It then replaces the root's layout params
 * with full width and a height taken from the "size" value passed through dpToPx.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.databinding.ItemSpacerBinding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

class SpacerViewHolder(
    override val view: View
) : RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: Nothing? = null
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val chipGroup: Nothing? = null

    val activity = view.context as TaRichActivity
    val binding = ItemSpacerBinding.bind(itemView)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        val color = item.jsonObject["color"].color
        val size = item.jsonObject["size"].intValue

        val view = binding.root
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size.dpToPx(view.context))
        view.layoutParams = params

        // When "color" is missing or null, no background is set, and the root keeps whatever
        // background it already has.
        if(color != null) {
            view.setBackgroundColor(color)
        }
    }
}
