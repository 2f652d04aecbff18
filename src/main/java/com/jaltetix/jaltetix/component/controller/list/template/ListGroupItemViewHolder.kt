/*
 * Fills a plain group row from a SectionItem's JSON. bind pulls padding, title and subtitle text
 * with optional colors, plus left and right icon descriptors, and copies them onto the
 * ListGroupItemBinding views. Nothing is cached between calls, so each bind rewrites text, padding
 * and visibility for whichever row RecyclerView hands back.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.setTypeface
import com.jaltetix.jaltetix.databinding.ListGroupItemBinding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

/**
 * Plain group row filled from the item's JSON. The Nothing? overrides always return null, so only the
 * bound views below get content.
 */
class ListGroupItemViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    /**
     * The cast fails with ClassCastException unless the inflating context is a TaRichActivity; the
     * result is used only by setTypeface.
     */
    val activity = view.context as TaRichActivity
    private val binding = ListGroupItemBinding.bind(itemView)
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
        val horizontalPadding = item.jsonObject["horizontalPadding"].intValue
        val titleString = item.jsonObject["title"].string
        val subtitleString = item.jsonObject["subtitle"].string

        val textColor = item.jsonObject["titleColor"].color
        val subtitleTextColor = item.jsonObject["subtitleColor"].color

        val iconFont = item.jsonObject["icon"]["font"].string
        val iconName = item.jsonObject["icon"]["name"].string
        val iconColor = item.jsonObject["icon"]["color"].color

        val rightIconFont = item.jsonObject["rightIcon"]["font"].string
        val rightIconName = item.jsonObject["rightIcon"]["name"].string
        val rightIconColor = item.jsonObject["rightIcon"]["color"].color

        // View binding
        binding.root.setPadding(
            horizontalPadding.dpToPx(binding.root.context),
            0,
            horizontalPadding.dpToPx(binding.root.context),
            0
        )
        // Unlike the right icon, the left icon is never hidden, even when the data gives it no
        // name.
        binding.iconTextView.apply {
            text = iconName
            setTypeface(activity, iconFont)
            iconColor?.let {
                setTextColor(it)
            }
        }
        binding.title.apply {
            text = titleString
            textColor?.let { setTextColor(it) }
        }
        binding.subtitle1.apply {
            isGone = subtitleString.isNullOrEmpty()
            text = subtitleString
            // Skipped when subtitleColor is absent, leaving the text color from the layout or from
            // an earlier bind.
            subtitleTextColor?.let {
                setTextColor(it)
            }
        }
        binding.rightIconTextView.apply {
            // The right icon is hidden when its name is null or empty; the typeface is still
            // applied to the hidden view.
            isGone = rightIconName.isNullOrEmpty()
            text = rightIconName
            setTypeface(activity, rightIconFont)
            rightIconColor?.let {
                setTextColor(it)
            }
        }
    }
}
