/*
 * Builds a card holder with a cropped image, height 210, above a padded column holding a title and
 * subtitle. Subclasses fill these public views in update.
 */
package com.jalsavex.core.ui.list.templates

import android.content.Context
import android.text.TextUtils

import com.jalsavex.core.ui.list.DtoBindingHolder
import com.jalsavex.core.ui.panel.GVerticalPanel
import com.jalsavex.core.ui.view.GImageView
import com.jalsavex.core.ui.view.GTextView

abstract class FeaturedHolder<DO>(context: Context, selectable: Boolean) : DtoBindingHolder<DO>(context, selectable) {


    val image: GImageView
    val title: GTextView
    val subtitle: GTextView


    /**
     * This runs after the base constructor, so container already exists and may already carry the
     * selectable background before these views are appended.
     */
    init {
        image = GImageView(context).width(-1).height(210).centerCrop()
        title = GTextView(context).specs(* GTextView.Spec.cellTitle)
        subtitle = GTextView(context).specs(* GTextView.Spec.cellSubtitle).maxLines(1).ellipsize(TextUtils.TruncateAt.END)
        container
            .padding(10, 10, 10, 10)
            .append(image)
            .append(GVerticalPanel(context)
                .padding(10,5,10,10)
                .append(title)
                .append(subtitle)
            )
    }
}
