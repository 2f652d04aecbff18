/*
 * Binds a news list row. The interface's default bind handles the text fields, and this class
 * shows a rounded thumbnail from the item's "image" string. Visibility is set in both branches
 * because holders are reused, so a row without an image has to undo the VISIBLE state an earlier
 * row left.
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

class NewsViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: TextView = view.findViewById(R.id.title)
    override val subtitle1: TextView = view.findViewById(R.id.subtitle1)
    override val subtitle2: TextView = view.findViewById(R.id.subtitle2)
    override val chipGroup: ChipGroup = view.findViewById(R.id.chip_group)
    /**
     * This view is not one of the interface's slots and is bound only in this class.
     */
    val thumbnailImage: ImageView = view.findViewById(R.id.thumbnail_image)
    override val newIndicator: ImageView = view.findViewById(R.id.new_indicator)
    override val selectionIndicator = null

    override fun bind(item: SectionItem){
        super.bind(item)
        val imageURLString = item.jsonObject["image"].string

        if(imageURLString != null){
            thumbnailImage.visibility = View.VISIBLE
            thumbnailImage.setImageURL(imageURLString, view.context.resources.getDimension(R.dimen.image_corner_radius).toInt())
        }else{
            // GONE rather than INVISIBLE, so the missing thumbnail takes no space in the layout.
            thumbnailImage.visibility = View.GONE
        }
    }
}
