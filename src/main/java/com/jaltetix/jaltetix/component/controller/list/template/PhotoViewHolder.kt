/*
 * Binds a photo row with no text. The item's "image" string is loaded cropped into an image that
 * is as wide as the window and 16:9 in height. When the string is missing, a camera icon is shown
 * in a box 100 px tall.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.models.SectionItem

class PhotoViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title = null
    override val subtitle1 = null
    override val subtitle2 = null
    override val chipGroup = null
    override val newIndicator = null
    override val selectionIndicator = null

    /**
     * The cast throws if the context is not a TaRichActivity; the activity is passed to the
     * cropped image load.
     */
    val activity = view.context as TaRichActivity

    override fun bind(item: SectionItem) {
        super.bind(item)
        // The height is width × 9/16, truncated. For a 1080 px window that gives 607.5, which
        // becomes 607 px.
        item.jsonObject["image"].string?.let { imageUrl ->
            view.findViewById<TaImageView>(R.id.image)
                    .sizeInPx(Length.windowWidthPx(), (Length.windowWidthPx() * (9.0 / 16.0)).toInt())
                    .croppedImageUrl(activity, imageUrl)
        } ?: run {
            // The size is set in this branch too, so a reused holder does not keep the 16:9 height
            // from an earlier photo.
            view.findViewById<TaImageView>(R.id.image)
                    .sizeInPx(Length.windowWidthPx(), 100)
                    .drawable(R.drawable.ic_menu_camera)
        }
    }
}
