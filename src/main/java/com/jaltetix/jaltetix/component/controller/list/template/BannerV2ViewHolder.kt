/*
 * Binds a banner row from an item's JSON through BannerV2Binding. It sets the horizontal padding,
 * the message text and colour, the background colour and up to two icon glyphs drawn from one
 * font. Every ItemViewBinding view property is null, so the base bind has no title or subtitle
 * views to fill, and all drawing goes through the binding.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.setTypeface
import com.jaltetix.jaltetix.databinding.BannerV2Binding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

class BannerV2ViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    val activity: TaRichActivity = view.context as TaRichActivity
    /**
     * The binding is created once per holder and reused on each bind.
     */
    private val binding = BannerV2Binding.bind(itemView)
    override val title: Nothing? = null
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val newIndicator: Nothing? = null
    override val chipGroup: Nothing? = null
    override val selectionIndicator: Nothing? = null

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)

        // The padding is in dp and is converted for each side below; for example, 16 becomes 48 px
        // on a 3x density screen.
        val padding = item.jsonObject.get("horizontalPadding").intValue

        val message = item.jsonObject.get("text").string
        val messageTextColor = item.jsonObject.get("color").color
        val backgroundColor = item.jsonObject.get("backgroundColor").color
        // The glyph keys all come from the nested "icon" object, and its one "font" is applied to
        // both glyph views.
        val iconTextFont = item.jsonObject.get("icon")["font"].string
        val iconText = item.jsonObject.get("icon")["name"].string
        val iconTextColor = item.jsonObject.get("icon")["color"].color
        val iconText2 = item.jsonObject.get("icon")["secondaryName"].string
        val iconTextColor2 = item.jsonObject.get("icon")["secondaryColor"].color
        item.jsonObject.get("dismissable").bool

        binding.apply {
            with(binding) {
                root.setPadding(padding.dpToPx(root.context), 0, padding.dpToPx(root.context), 0)
                // The close action is hidden on every bind; its click listener only shows a short
                // Snackbar.
                closeAction.isVisible = false
                // The container and the close action get the same background. When
                // "backgroundColor" is missing, both keep whatever background they had before.
                backgroundColor?.let {
                    container.setBackgroundColor(it)
                    closeAction.setBackgroundColor(it)
                }
                closeAction.setOnClickListener {
                    Snackbar.make(root, "Clicked", Snackbar.LENGTH_SHORT).show()
                }
                iconTextView.apply {
                    text = iconText
                    setTypeface(activity, iconTextFont)
                    // The primary icon colour also tints the close action, so the two stay the
                    // same colour.
                    iconTextColor?.let {
                        iconTextView.setTextColor(it)
                        closeAction.setColorFilter(it)
                    }
                }
                iconTextViewSecondary.apply {
                    text = iconText2
                    setTypeface(activity, iconTextFont)
                    iconTextColor2?.let {
                        iconTextViewSecondary.setTextColor(it)
                    }
                }
                binding.message.apply {
                    text = message
                    messageTextColor?.let {
                        this.setTextColor(it)
                    }
                }
            }
        }
    }

}
