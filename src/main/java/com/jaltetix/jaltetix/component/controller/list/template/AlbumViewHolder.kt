/*
 * Binds an album row. The default ItemViewBinding bind fills the title, two subtitles and the chip
 * group. This holder also loads the "image" url into the featured image with rounded corners.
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

class AlbumViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
        ItemViewBinding {
    override val title: TextView = view.findViewById(R.id.title)
    override val subtitle1: TextView = view.findViewById(R.id.subtitle1)
    override val subtitle2: TextView = view.findViewById(R.id.subtitle2)
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val chipGroup: ChipGroup = view.findViewById(R.id.chip_group)

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
    }


    override fun bind(item: SectionItem) {
        super.bind(item)
        // The old drawable is cleared first, so a recycled holder whose new item has no "image"
        // shows a blank instead of the previous album's picture.
        view.findViewById<ImageView>(R.id.featured_image).setImageDrawable(null)
        item.jsonObject.get("image").string?.let {
            view.findViewById<ImageView>(R.id.featured_image).setImageURL(it)
            // getDimension returns the corner radius in pixels, and toInt truncates it; for
            // example, 10.5 px becomes 10.
            view.findViewById<ImageView>(R.id.featured_image).setImageURL(
                    it,
                    view.context.resources.getDimension(R.dimen.album_corner_radius).toInt()
            )
        }
    }

}
