/*
 * Binds an event row that shows either a thumbnail image or a calendar block, choosing between
 * them on whether the item has an image key. The calendar's month, date and day labels are filled
 * from iconTop, iconMiddle and iconBottom in both cases.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.component.setImageURL
import com.jaltetix.jaltetix.models.SectionItem

class EventViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    override val title = view.findViewById<TextView>(R.id.title)
    override val subtitle1 = view.findViewById<TextView>(R.id.subtitle1)
    override val subtitle2 = view.findViewById<TextView>(R.id.subtitle2)
    override val chipGroup = view.findViewById<ChipGroup>(R.id.chip_group)
    override val newIndicator = view.findViewById<ImageView>(R.id.new_indicator)
    override val selectionIndicator = view.findViewById<ImageView>(R.id.selection_indicator)
    val thumbnailImage = view.findViewById<ImageView>(R.id.thumbnail_image)
    val calendar = view.findViewById<LinearLayout>(R.id.calendar)

    override fun setSelected(value: Boolean) {
        super.setSelected(value)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        val image = item.jsonObject["image"].string
        // Both branches set both visibilities, so a recycled row is never left showing both views
        // or neither of them.
        if (image != null) {
            thumbnailImage.visibility = View.VISIBLE
            calendar.visibility = View.GONE

            // The corner radius comes from the image_corner_radius dimension, truncated to whole
            // pixels by toInt.
            thumbnailImage.setImageURL(
                image,
                view.context.resources.getDimension(R.dimen.image_corner_radius).toInt()
            )
        } else {
            thumbnailImage.visibility = View.GONE
            calendar.visibility = View.VISIBLE
        }

        // These labels are written even while the calendar is gone, so every row's calendar block
        // holds its own item's date.
        view.findViewById<TextView>(R.id.month).text = item.jsonObject["iconTop"].string
        view.findViewById<TextView>(R.id.date).text = item.jsonObject["iconMiddle"].string
        view.findViewById<TextView>(R.id.day).text = item.jsonObject["iconBottom"].string
    }
}
