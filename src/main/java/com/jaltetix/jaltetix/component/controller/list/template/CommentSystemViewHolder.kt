/*
 * Binds a system comment row whose only slot is a title text view, R.id.comment. Every other
 * shared slot is typed Nothing? and null, so bind and setSelected just defer to the shared
 * ItemViewBinding behavior.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.models.SectionItem

class CommentSystemViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val selectionIndicator: Nothing? = null
    override val newIndicator: Nothing? = null
    override val title: TextView = view.findViewById(R.id.comment)
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val chipGroup: Nothing? = null

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }
    override fun bind(item: SectionItem) {
        super.bind(item)
    }
}
