/*
 * Restyles a title row after the shared bind has run, setting subheading size, black colour and
 * bold.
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

class TitleViewHolder(
    override val view: View
) : RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title: TaTextView = view.findViewById(R.id.title)
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val newIndicator: Nothing? = null
    override val selectionIndicator: Nothing? = null
    override val chipGroup: Nothing? = null

    /**
     * The cast runs at construction and throws ClassCastException unless the view's context is a
     * TaRichActivity.
     */
    val activity = view.context as TaRichActivity
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)

        // bind writes no text to the title here, so what it shows depends on the shared bind or
        // the layout.
        title.fontSize(TaFontSize.subHeading())
            .color(Color.BLACK)
            .bold()
    }
}
