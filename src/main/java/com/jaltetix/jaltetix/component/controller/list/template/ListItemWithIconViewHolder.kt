/*
 * Binds a row whose icon is fetched as an image from the value at icon.image, while title and
 * subtitle are set directly. bind applies padding on all sides, starts the image request, then
 * writes the texts. The row can show its text before the icon arrives, because the request only
 * completes later.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.databinding.ListItemWithIconBinding
import com.jaltetix.jaltetix.helper.dpToPx
import com.jaltetix.jaltetix.models.SectionItem

/**
 * Row whose icon is a remote image loaded by Coil. The Nothing? overrides always return null, so this
 * holder writes its own views.
 */
class ListItemWithIconViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    /**
     * Construction throws ClassCastException unless the view's context is a TaRichActivity.
     */
    val activity = view.context as TaRichActivity
    private val binding = ListItemWithIconBinding.bind(itemView)
    override val title: Nothing?
        get() = null
    override val subtitle1: Nothing?
        get() = null
    override val subtitle2: Nothing?
        get() = null
    override val chipGroup: Nothing?
        get() = null
    override val newIndicator: Nothing?
        get() = null
    override val selectionIndicator: Nothing?
        get() = null

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        // Data
        val horizontalPadding = item.jsonObject["horizontalPadding"].intValue
        val verticalPadding = item.jsonObject["verticalPadding"].intValue

        val titleString = item.jsonObject["title"].string
        val subtitleString = item.jsonObject["subtitle"].string

        val titleColor = item.jsonObject["titleColor"].color
        val subtitleColor = item.jsonObject["subtitleColor"].color

        val iconImage = item.jsonObject["icon"]["image"].string

        // View binding
        binding.root.setPadding(
            horizontalPadding.dpToPx(binding.root.context),
            verticalPadding.dpToPx(binding.root.context),
            horizontalPadding.dpToPx(binding.root.context),
            verticalPadding.dpToPx(binding.root.context)
        )
        binding.icon.apply {
            // Coil's shared loader for the context; enqueue returns at once and the image is
            // delivered to this ImageView later. Coil cancels an earlier request still pending on
            // the same view, so a recycled row does not receive the old item's icon.
            val imageLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context)
                .data(iconImage)
                .target(this)
                .apply {
                    // Both caches are enabled so that scrolling back to a row can reuse the
                    // downloaded or decoded image instead of fetching it again.
                    memoryCachePolicy(CachePolicy.ENABLED)
                    diskCachePolicy(CachePolicy.ENABLED)
                }.build()
            imageLoader.enqueue(request)
        }
        binding.title.apply {
            text = titleString
            // Unlike the header, this title is bolded on every bind regardless of titleColor.
            bold()
            titleColor?.let {
                setTextColor(it)
            }
        }
        binding.subtitle.apply {
            text = subtitleString
            subtitleColor?.let { setTextColor(it) }
        }
    }
}
