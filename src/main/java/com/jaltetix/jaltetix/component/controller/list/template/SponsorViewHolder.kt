/*
 * Binds a sponsor card: a full-width featured image, a bold black title, a grey subtitle that is
 * hidden when too short, and a grey secondary subtitle. Every field is read from the item's JSON
 * after the shared bind runs. Each call restyles the same recycled views.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.models.SectionItem

class SponsorViewHolder(
    override val view: View
) : RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: TaTextView = view.findViewById(R.id.title_text_view)
    override val subtitle1: TaTextView = view.findViewById(R.id.subtitle_text_view)
    override val subtitle2: TaTextView = view.findViewById(R.id.subsubtitle_text_view)
    override val newIndicator: ImageView = view.findViewById(R.id.new_flag_view)
    override val selectionIndicator: Nothing? = null
    override val chipGroup: Nothing? = null

    val activity = view.context as TaRichActivity

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)

        // The height is 0.5625 of the window width, so a window 1080 px wide gives (1080 *
        // 0.5625).toInt() = 607 px.
        view.findViewById<TaImageView>(R.id.featured_image)
            .sizeInPx(Length.windowWidthPx(), (Length.windowWidthPx() * 0.5625).toInt())
            .imageUrl(
                activity,
                item.jsonObject["image"].string
            )

        title.text(item.jsonObject["title"].string)
            .bold()
            .color(Color.BLACK)
            .fontSize(TaFontSize.h2())

        val subtitle = item.jsonObject["subtitle"].string
        // A subtitle of two characters or fewer, such as "ab", is treated like a missing one and
        // hides the view. "abc" is shown with at most three lines.
        if(subtitle != null && subtitle.length > 2) {
            subtitle1.text(subtitle).color(Color.GRAY)
                .fontSize(TaFontSize.content())
                .setMaxLines(3)
            subtitle1.visibility = View.VISIBLE
        }
        else {
            subtitle1.visibility = View.GONE
        }

        // This is set every time, even when "subsubtitle" is absent.
        subtitle2.text(item.jsonObject["subsubtitle"].string)
            .fontSize(TaFontSize.content())
            .color(Color.GRAY)
            .setMaxLines(3)

    }
}
