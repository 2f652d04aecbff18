package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.models.SectionItem

/**
 * Holder for a system comment. Only the title slot exists, and binding is left entirely to the
 * shared ItemViewBinding logic.
 */
class CommentSystemViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val selectionIndicator: Void? = null
    override val newIndicator: Void? = null
    override val title: TextView = view.findViewById(R.id.comment)
    override val subtitle1: Void? = null
    override val subtitle2: Void? = null
    override val chipGroup: Void? = null

    override fun setSelected(selectedIndicator: Boolean) {
        super.setSelected(selectedIndicator)
    }
    override fun bind(item: SectionItem) {
        super.bind(item)
    }
}
