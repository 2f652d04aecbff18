/*
 * Lays out a title above a subtitle inside the padded container. Binding both views is left to the
 * subclass's update.
 */
package com.jalsavex.core.ui.list.templates

import android.content.Context
import android.text.TextUtils

import com.jalsavex.core.ui.list.DtoBindingHolder
import com.jalsavex.core.ui.view.GTextView

abstract class TextHolder<DO>(context: Context, selectable: Boolean) : DtoBindingHolder<DO>(context, selectable) {


    val title: GTextView
    val subtitle: GTextView


    init {
        title = GTextView(context).specs(* GTextView.Spec.cellTitle)
        // maxLines(1) with END ellipsize keeps the subtitle on one line and truncates long text
        // with an ellipsis.
        subtitle = GTextView(context).specs(* GTextView.Spec.cellSubtitle).maxLines(1).ellipsize(TextUtils.TruncateAt.END)
        container
            .padding(10, 10, 10, 10)
            .append(title)
            .append(subtitle)
    }
}
