/*
 * Binds a SectionItem into a list row that uses the same view ids as the image row, but always
 * hides the thumbnail. Views are looked up when the holder is built. bind runs ItemViewBinding's
 * default bind first, then applies fonts, padding and colours to the title, subtitles and badge
 * from the item's JSON.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.models.SectionItem

class BasicNoImageViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {

    val activity = view.context as TaRichActivity

    override val title: TaTextView = view.findViewById(R.id.label_title)
    override val subtitle1: TaTextView = view.findViewById(R.id.subtitle)
    override val subtitle2: TaTextView = view.findViewById(R.id.subsubtitle)
    override val chipGroup: ChipGroup = view.findViewById(R.id.chip_layout)
    override val newIndicator: TaImageView = view.findViewById(R.id.new_flag_view)
    override val selectionIndicator: Nothing? = null

    override fun setSelected(isSelected: Boolean) = super.setSelected(isSelected)

    override fun bind(item: SectionItem) {

        super<ItemViewBinding>.bind(item)

        val image: TaImageView = view.findViewById<TaImageView>(R.id.thumbnail_image)
        // This template shows no image, so the thumbnail is hidden and shrunk to 1x1.
        image.visible(false)
        image.size(1, 1)

        title.bold().fontSize(TaFontSize.h3())
            .padding(6, 6, 6, 6)
            .color(Color.BLACK)


        // Subtitle1 is styled only when "subtitle" is a string; a missing key sets it to GONE.
        item.jsonObject["subtitle"].string?.also {
            subtitle1.fontSize(TaFontSize.content())
                .color(Color.BLACK)
                .padding(4, 0, 0, 0) ?: run { subtitle1.visibility = View.GONE }
        } ?: run { subtitle1.visibility = View.GONE }

        // The "subsubtitle" key is read twice. An object value supplies colours, background, font
        // size and padding, while a plain string value gets only font size and padding.
        item.jsonObject["subsubtitle"].presence?.also {
            subtitle2.color(it["color"].string)
                .bgColor(it["backgroundColor"].string)
                .fontSize(TaFontSize.content())
                .padding(4, 4, 4, 3)
        }

        item.jsonObject["subsubtitle"].string?.also {
            subtitle2.fontSize(TaFontSize.content()).padding(4, 4, 4, 3)
        }

        val badge: TaTextView = view.findViewById<TaTextView>(R.id.badge_view)
        // The badge is set VISIBLE explicitly because an earlier item may have hidden it on this
        // recycled holder.
        item.jsonObject["badge"].presence?.also {
            badge.visibility = View.VISIBLE
            badge.text(it["text"].string?.trim { it <= ' ' })
                .typeface(FontSelector().selectFont(it["iconFont"].string, activity))
                .padding(0, 0, 4, 0)
                .color(Color.BLACK)
                .color(it["color"].string)
                .fontSize(TaFontSize.h2()) ?: run { badge.visibility = View.GONE }
        } ?: run { badge.visibility = View.GONE }
    }
}
