/*
 * Binds a list row with a rounded thumbnail, a new-item flag, and a trailing text that shows
 * either a badge or a number. bind runs the shared binding and starts an asynchronous Glide load
 * into the thumbnail. It then sets the flag and the trailing text from the item's JSON.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.models.SectionItem

class IconTitleOnlyViewHolder(view:View) : RecyclerView.ViewHolder(view), ItemViewBinding {

    override val view = view
    override val selectionIndicator = null
    override val title = view.findViewById<TextView>(R.id.title)
    override val subtitle1 = view.findViewById<TextView>(R.id.subtitle1)
    override val subtitle2 = view.findViewById<TextView>(R.id.subtitle2)
    override val chipGroup = null
    override val newIndicator = view.findViewById<ImageView>(R.id.new_indicator)
    val activity = view.context as TaRichActivity
    val thumbnailImage = view.findViewById<ImageView>(R.id.thumbnail_image)
    val trailingText = view.findViewById<TextView>(R.id.trailing_text)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        // Glide caches the fetched source data on disk and keeps memory caching on. It rounds the
        // corners by the image_corner_radius dimension, truncated to whole pixels.
        Glide.with(activity).load(item.jsonObject["image"].string)
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE).dontAnimate()
                .transform(RoundedCorners(activity.resources.getDimension(R.dimen.image_corner_radius).toInt()))
                .into(thumbnailImage)

        if (item.jsonObject["newFlag"].boolValue) {
            newIndicator.visibility = View.VISIBLE
        } else {
            newIndicator.visibility = View.GONE
        }

        // With no badge, the trailing text is hidden, though a later "number" can show it again.
        item.jsonObject["badge"].presence?.let {
            trailingText.text = it["text"].string?.trim { c -> c <= ' ' }
            trailingText.typeface = FontSelector().selectFont(it["iconFont"].string, activity)
            trailingText.visibility = View.VISIBLE
        } ?: run {
            trailingText.visibility = View.GONE
        }

        // This runs last, so a number replaces the badge text. For example, badge "New" plus
        // number "3" shows "3", still in the badge's font.
        item.jsonObject["number"].string?.let {
            trailingText.text = it
            trailingText.visibility = View.VISIBLE
        }
    }
}
