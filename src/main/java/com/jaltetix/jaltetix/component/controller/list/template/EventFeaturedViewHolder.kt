/*
 * Binds an event row that has a large featured image and a month, date and day block, filled from
 * the iconTop, iconMiddle and iconBottom keys. The title and subtitles come from the shared
 * ItemViewBinding members, while the image and the three date labels are looked up by id on every
 * bind.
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

class EventFeaturedViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    override val title = view.findViewById<TextView>(R.id.title)
    override val subtitle1 = view.findViewById<TextView>(R.id.subtitle1)
    override val subtitle2 = view.findViewById<TextView>(R.id.subtitle2)
    override val chipGroup = view.findViewById<ChipGroup>(R.id.chip_group)
    override val newIndicator = view.findViewById<ImageView>(R.id.new_indicator)
    override val selectionIndicator = view.findViewById<ImageView>(R.id.selection_indicator)

    override fun setSelected(value: Boolean) {
        super.setSelected(value)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        val imageURL = item.jsonObject["image"].string
        // Corners use the image_corner_radius dimension, truncated to whole pixels by toInt. With
        // no URL the drawable is cleared, so a recycled row does not keep the previous item's
        // picture.
        val featuredImage = view.findViewById<View>(R.id.featured_image) as ImageView
        if (imageURL != null) {
            featuredImage.setImageURL(
                imageURL,
                view.context.resources.getDimension(R.dimen.image_corner_radius).toInt()
            )
        } else {
            featuredImage.setImageDrawable(null)
        }

        // A missing key passes null text, which leaves the label empty.
        view.findViewById<TextView>(R.id.month).text = item.jsonObject["iconTop"].string
        view.findViewById<TextView>(R.id.date).text = item.jsonObject["iconMiddle"].string
        view.findViewById<TextView>(R.id.day).text = item.jsonObject["iconBottom"].string
    }
}
