/*
 * Binds a section header row: padding on all four sides, a title and a subtitle, each with an
 * optional color, all taken from the SectionItem's JSON.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.databinding.ListHeaderBinding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

class ListHeaderViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    private val binding = ListHeaderBinding.bind(itemView)
    override val title: Nothing?
        get() = null
    override val subtitle1: Nothing?
        get() = null
    override val subtitle2: Nothing?
        get() = null
    override val chipGroup: Nothing?
        get() = null
    override val newIndicator: Nothing?
        get() = null
    override val selectionIndicator: Nothing?
        get() = null

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        // Data
        val verticalPadding = item.jsonObject["verticalPadding"].intValue
        // Both paddings are converted once and reused in the symmetric setPadding call below; for
        // example, verticalPadding 8 gives equal top and bottom padding of dpToPx(8).
        val verticalPx = verticalPadding.dpToPx(binding.root.context)

        val horizontalPadding = item.jsonObject["horizontalPadding"].intValue
        val horizontalPx = horizontalPadding.dpToPx(binding.root.context)

        val titleString = item.jsonObject["title"].string
        val descriptionString = item.jsonObject["subtitle"].string

        val titleColor = item.jsonObject["titleColor"].color
        val descriptionColor = item.jsonObject["subtitleColor"].color

        // View binding
        binding.root.setPadding(horizontalPx, verticalPx, horizontalPx, verticalPx)
        binding.title.apply {
            text = titleString
            // bold() and the color are tied together: a title without titleColor is neither bolded
            // nor recolored, keeping the style from a previous bind if the view is recycled.
            titleColor?.let {
                bold()
                setTextColor(it)
            }
        }
        // The subtitle is never hidden here, even when its text is null or empty.
        binding.subtitle1.apply {
            text = descriptionString
            descriptionColor?.let { setTextColor(it) }
        }
    }
}
