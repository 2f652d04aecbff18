/*
 * Binds a featured news row. The text fields go through the interface's default bind, and this
 * class adds the large featured image from the item's "image" string. Both branches touch the
 * image view because RecyclerView reuses holders, so a row without an image must not keep the
 * previous item's picture.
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

class NewsFeaturedViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: TextView = view.findViewById(R.id.title)
    override val subtitle1: TextView = view.findViewById(R.id.subtitle1)
    override val subtitle2: TextView = view.findViewById(R.id.subtitle2)
    override val chipGroup: ChipGroup = view.findViewById(R.id.chip_group)
    override val newIndicator: ImageView = view.findViewById(R.id.new_indicator)
    /**
     * This layout has no selection indicator.
     */
    override val selectionIndicator = null

    override fun bind(item: SectionItem){
        super.bind(item)
        val imagePath = item.jsonObject["image"].string
        // With no image path the featured image view is cleared.
        if(imagePath != null){
            // The corner radius dimension is resolved to pixels and truncated to an Int before the
            // load, so 8.6 becomes 8.
            view.findViewById<ImageView>(R.id.featured_image).setImageURL(imagePath, view.context.resources.getDimension(R.dimen.image_corner_radius).toInt())
        } else {
            view.findViewById<ImageView>(R.id.featured_image).setImageDrawable(null)
        }
    }
}
