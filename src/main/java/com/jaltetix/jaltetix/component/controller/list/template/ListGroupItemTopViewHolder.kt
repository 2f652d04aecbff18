/*
 * Binds one group row of a list from the data carried by a SectionItem. bind reads padding, title,
 * subtitle, their optional colors and two icon descriptions from item.jsonObject, then writes them
 * onto the ListGroupItemTopBinding views. Each call overwrites what the previous item left, so
 * nothing is held between binds. The shared ItemViewBinding slots stay null, and selection is
 * handled by the interface's own setSelected.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.setTypeface
import com.jaltetix.jaltetix.databinding.ListGroupItemTopBinding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

/**
 * Group row built entirely from the item's JSON. The shared text slots are typed Nothing? and always
 * return null, so bind fills this holder's own views instead.
 */
class ListGroupItemTopViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    /**
     * Construction requires the view to be inflated with a TaRichActivity context; any other
     * context makes this cast throw ClassCastException. The activity is handed to setTypeface when
     * styling both icon views.
     */
    val activity = view.context as TaRichActivity
    private val binding = ListGroupItemTopBinding.bind(itemView)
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
        // The left icon is rendered as text: the icon name becomes the text and setTypeface
        // applies the font named in the data.
        binding.iconTextView.apply {
            text = iconName
            setTypeface(activity, iconFont)
            // A color is applied only when present; with no color the view keeps whatever text
            // color it already has.
            iconColor?.let {
                setTextColor(it)
            }
        }
        binding.title.apply {
            text = titleString
            textColor?.let { setTextColor(it) }
        }
        binding.subtitle1.apply {
            // Visibility is set on every bind, so a recycled row that was hidden for an empty
            // subtitle shows again when the next item has one; null and an empty string both hide
            // it.
            isGone = subtitleString.isNullOrEmpty()
            text = subtitleString
            subtitleTextColor?.let { setTextColor(it) }
        }
        binding.rightIconTextView.apply {
            isGone = rightIconName.isNullOrEmpty()
            text = rightIconName
            setTypeface(activity, rightIconFont)
            rightIconColor?.let {
                setTextColor(it)
            }
        }
    }
}
