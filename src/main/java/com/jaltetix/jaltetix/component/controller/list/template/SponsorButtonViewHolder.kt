/*
 * Binds a compact sponsor tile: an image loaded into a card, a small title and a fixed card
 * elevation. An optional constructor flag narrows the root container to a quarter of the device
 * width on each bind. Without it, the layout's own width is kept.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.content.res.Resources
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.models.SectionItem

class SponsorButtonViewHolder(
    override val view: View,
    private val resizeWidth: Boolean = false) : RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title = view.findViewById<TaTextView>(R.id.title)
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val chipGroup: Nothing? = null


    val activity = view.context as TaRichActivity

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)

        // The width comes from the system display metrics, not the activity window: a 1080 px wide
        // screen gives (1080 * 0.25).toInt() = 270 px.
        if(resizeWidth) {
            val rootContainer = view.findViewById<ConstraintLayout>(R.id.root_container)
            val displayMetrics = Resources.getSystem().displayMetrics
            val deviceWidth = displayMetrics.widthPixels
            val resizedWidth = (deviceWidth * 0.25).toInt()
            val lp = rootContainer.layoutParams
            lp.width = resizedWidth
            rootContainer.layoutParams = lp
        }

        val imageView = view.findViewById<TaImageView>(R.id.image_view)
        val cardView = view.findViewById<CardView>(R.id.card_view)
        val image = item.jsonObject["image"].string
        // A missing "image" leaves the image view as it is rather than clearing it.
        if(image != null) {
            imageView.centerImageUrl(activity, image)
        }

        // Only the title's size is set here; this method writes no text to it.
        title.fontSize(9f)

        cardView.elevation = 12f
        cardView.maxCardElevation = 15f

    }
}
