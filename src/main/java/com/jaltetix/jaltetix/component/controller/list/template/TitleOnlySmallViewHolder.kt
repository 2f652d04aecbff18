/*
 * Binds a small title-only row. The title's text comes from the item's "title" JSON string and is
 * styled at content size and black, with 10 of padding on each side.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.models.SectionItem

class TitleOnlySmallViewHolder(
    override val view: View
) : RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: TaTextView = view.findViewById(R.id.title)
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val chipGroup: Nothing? = null

    /**
     * The cast throws ClassCastException if the view's context is not a TaRichActivity, and it
     * runs as soon as the holder is constructed.
     */
    val activity = view.context as TaRichActivity
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)

        title.text(item.jsonObject["title"].string)
            .fontSize(TaFontSize.content())
            .padding(10, 10, 10, 10)
            .color(Color.BLACK)

    }
}
