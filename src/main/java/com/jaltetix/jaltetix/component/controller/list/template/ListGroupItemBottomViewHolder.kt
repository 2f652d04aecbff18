/*
 * Binds a list-group item through ListGroupItemBottomBinding: horizontal padding, a leading icon
 * glyph, a title, an optional subtitle and an optional trailing icon glyph, each read from the
 * item's JSON. The shared interface views are all null here, so the inherited bind and setSelected
 * change none of this layout, and all drawing happens in this class's bind.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.setTypeface
import com.jaltetix.jaltetix.databinding.ListGroupItemBottomBinding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

class ListGroupItemBottomViewHolder(override val view: View
) : RecyclerView.ViewHolder(view), ItemViewBinding {

    /**
     * Construction requires the view's context to be a TaRichActivity; any other context makes
     * this cast throw.
     */
    val activity: TaRichActivity = view.context as TaRichActivity
    private val binding = ListGroupItemBottomBinding.bind(itemView)

    // This layout binds its own views, so the shared item views are absent
    override val title: Nothing? = null
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val newIndicator: Nothing? = null
    override val chipGroup: Nothing? = null
    override val selectionIndicator: Nothing? = null

    /**
     * selectionIndicator is null here, so selection changes no view in this holder.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        // The shared logic runs first, but with its views null it leaves this layout unchanged.
        super.bind(item)

        val horizontalPadding = item.jsonObject.get("horizontalPadding").intValue

        val title = item.jsonObject.get("title").string
        val subtitle = item.jsonObject.get("subtitle").string
        val titleColor = item.jsonObject.get("titleColor").color
        val subtitleColor = item.jsonObject.get("subtitleColor").color

        val iconTextFont = item.jsonObject.get("icon").get("font").string
        val iconTextSymbol = item.jsonObject.get("icon").get("name").string
        val iconTextColor = item.jsonObject.get("icon").get("color").color

        val rightIconTextFont = item.jsonObject.get("rightIcon").get("font").string
        val rightIconTextSymbol = item.jsonObject.get("rightIcon").get("name").string
        val rightIconTextColor = item.jsonObject.get("rightIcon").get("color").color

        // One padding value, converted with dpToPx, is used for both start and end, and top and
        // bottom are set to zero, replacing any vertical padding from the layout.
        val start = horizontalPadding.dpToPx(binding.root.context)
        val end = horizontalPadding.dpToPx(binding.root.context)
        binding.root.setPadding(start, 0, end, 0)

        binding.iconTextView.apply {
            text = iconTextSymbol
            setTypeface(activity, iconTextFont)
            // A color is applied only when present, so a missing one keeps the view's current text
            // color.
            iconTextColor?.let {
                setTextColor(it)
            }
        }

        binding.title.apply {
            text = title
            titleColor?.let {
                setTextColor(it)
            }
        }

        binding.subtitle1.apply {
            // A null or empty subtitle hides the line instead of leaving a blank gap.
            visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = subtitle
            subtitleColor?.let {
                setTextColor(it)
            }
        }

        binding.rightIconTextView.apply {
            // The trailing icon is hidden when its symbol is null or empty.
            visibility = if (rightIconTextSymbol.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = rightIconTextSymbol
            setTypeface(activity, rightIconTextFont)
            rightIconTextColor?.let {
                setTextColor(it)
            }
        }
    }
}
