/*
 * Binds an action-button list row. The default ItemViewBinding bind fills the title, subtitle and
 * new indicator. This holder adds an icon area that shows one of two things: a material drawable,
 * or glyph text from a font with an optional second glyph. When there is no "icon" object, the
 * whole icon area is hidden.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.setTypeface
import com.jaltetix.jaltetix.models.SectionItem

class ActionButtonViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    override val title: TextView = view.findViewById(R.id.title)
    override val subtitle1: TextView = view.findViewById(R.id.subtitle)
    /**
     * This layout has no second subtitle, chip group or selection indicator, so these are typed
     * Nothing? and are always null.
     */
    override val subtitle2: Nothing? = null
    override val newIndicator: ImageView = view.findViewById(R.id.new_flag_view)
    override val chipGroup: Nothing? = null
    override val selectionIndicator: Nothing? = null

    val iconView: TaImageView= view.findViewById(R.id.icon)
    /**
     * The cast requires the row to be inflated with a TaRichActivity context; any other context
     * throws when the holder is built.
     */
    val activity: TaRichActivity = view.context as TaRichActivity
    val initialsView: TaTextView = view.findViewById(R.id.initials_view)
    val secondaryIconView: TaTextView = view.findViewById(R.id.secondary_icon_view)

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
    }


    override fun bind(item: SectionItem) {
        super.bind(item)
        // presence is null when the item has no usable "icon", and then the run block below hides
        // all three icon views. Visibility is set on every path because holders are recycled.
        item.jsonObject.get("icon").presence?.run {
            initialsView.visibility = View.GONE
            secondaryIconView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
            get("material").string?.let { material ->
                iconView.background = getIcon(activity, material, TaUiColor.color(get("color").string ?: "black"))
            }

            // A "font" key switches the row to glyph mode and hides iconView, even if a material
            // drawable was set just above. A material icon with no "color" is tinted black.
            if(get("font").string != null){
                initialsView.text(get("name").string)
                initialsView.setTypeface(activity, get("font").string )
                initialsView.color(TaUiColor.color(get("color").string))

                initialsView.visibility = View.VISIBLE
                // The secondary glyph view is shown only when "secondaryName" exists, so a
                // recycled row does not keep a stale second glyph.
                secondaryIconView.visibility = if (get("secondaryName").string != null) View.VISIBLE else View.GONE
                iconView.visibility = View.GONE

                get("secondaryName").string?.let {
                    secondaryIconView.text(it)
                    secondaryIconView.setTypeface(activity, get("font").string )
                    secondaryIconView.color(TaUiColor.color(get("secondaryColor").string))
                }

                get("secondaryName").string?.let {
                    secondaryIconView.text(it)
                    secondaryIconView.setTypeface(activity, get("font").string )
                    secondaryIconView.color(TaUiColor.color(get("secondaryColor").string))
                }

            }
        } ?: run {
            iconView.visibility = View.GONE
            initialsView.visibility = View.GONE
            secondaryIconView.visibility = View.GONE
        }


        // The new-indicator drawable and the 12f elevation are applied on every bind, whatever the
        // item.
        newIndicator.background = Ui.drawable(R.drawable.ic_new_circle)
        view.elevation = 12f
    }
}
