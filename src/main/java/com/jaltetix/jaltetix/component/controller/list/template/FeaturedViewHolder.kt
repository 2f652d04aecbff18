/*
 * Binds a featured list row. The shared ItemViewBinding logic handles the text fields and chip
 * group looked up here, and bind then sets the featured image from the item's "image" URL.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.component.setImageURL
import com.jaltetix.jaltetix.models.SectionItem

class FeaturedViewHolder(view:View) : RecyclerView.ViewHolder(view), ItemViewBinding {

    override val view = view
    override val title : TextView = view.findViewById(R.id.title)
    override val subtitle1 : TextView = view.findViewById(R.id.subtitle1)
    override val subtitle2 : TextView = view.findViewById(R.id.subtitle2)
    override val chipGroup = view.findViewById<ChipGroup>(R.id.chip_group)
    /**
     * This row has no selection view, so the property is fixed to null.
     */
    override val selectionIndicator = null
    override val newIndicator: ImageView? = view.findViewById(R.id.new_flag_view)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        //Featured image
        view.findViewById<ImageView>(R.id.featured_image).setImageDrawable(null)
        item.jsonObject["image"].string?.let {
            view.findViewById<ImageView>(R.id.featured_image).setImageURL(it)
        }
    }
}
