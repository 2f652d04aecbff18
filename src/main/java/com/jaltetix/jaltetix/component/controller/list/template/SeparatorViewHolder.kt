/*
 * Binds a horizontal divider row styled from the item's JSON. "color" fills the line, "size" sets
 * its height in dp, and "horizontalPadding" insets both ends in dp.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.databinding.ItemSeparatorBinding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

class SeparatorViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title = null
    override val subtitle1 = null
    override val subtitle2 = null
    override val chipGroup = null
    override val newIndicator = null
    override val selectionIndicator = null

    /**
     * Created once per holder from itemView, which is the same view passed to the constructor.
     */
    val binding = ItemSeparatorBinding.bind(itemView)

    override fun bind(item: SectionItem) {
        super.bind(item)
        val color = item.jsonObject["color"].color
        val size = item.jsonObject["size"].intValue
        val horizontalPadding = item.jsonObject["horizontalPadding"].intValue

        binding.root.apply {
            // The same value is used on both sides. For example, a horizontalPadding of 16 insets
            // each end by 16 dp converted to pixels.
            setPadding(
                horizontalPadding.dpToPx(context), 0,
                horizontalPadding.dpToPx(context), 0
            )
        }

        binding.divider.apply {
            // The new plain LayoutParams replaces the divider's existing params and keeps only
            // width and height.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                size.dpToPx(context)
            )
            color?.let { setBackgroundColor(it) }
        }
    }
}
