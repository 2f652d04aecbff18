/*
 * Builds a row with a 100 by 100 image followed by a padded column of title and subtitle. The
 * three setters let update either show a value or hide the matching view.
 */
package com.jalsavex.core.ui.list.templates

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.jalsavex.core.ui.list.DtoBindingHolder
import com.jalsavex.core.ui.panel.GHorizontalPanel
import com.jalsavex.core.ui.panel.GVerticalPanel
import com.jalsavex.core.ui.view.GImageView
import com.jalsavex.core.ui.view.GTextView

abstract class ThumbnailHolder<DO>(context: Context, selectable: Boolean) : DtoBindingHolder<DO>(context, selectable) {


    protected val image: GImageView
    protected val title: GTextView
    protected val subtitle: GTextView


    init {
        image = GImageView(context).width(100).height(100)
        title = GTextView(context).specs(* GTextView.Spec.cellTitle)
        subtitle = GTextView(context).specs(* GTextView.Spec.cellSubtitle).maxLines(1).ellipsize(TextUtils.TruncateAt.END)
        container
            .padding(10, 10, 10, 10)
            .append(GHorizontalPanel(context)
                .append(image)
                .append(GVerticalPanel(context)
                    .padding(10, 10, 10, 10)
                    .append(title)
                    .append(subtitle)
                )
            )
    }


    fun setImageUrl(url: String?) {
        // Null hides the image with GONE, so it takes no space. A url is loaded and the view is
        // made visible again, which matters because a recycled holder may still be hidden from an
        // earlier item.
        if (url == null) image.visibility = View.GONE else image.source(url).visibility = View.VISIBLE
    }


    fun setTitle(text: String?) {
        // Same show-or-hide rule: null collapses the title, while an empty string still leaves it
        // visible.
        if (text == null) title.visibility = View.GONE else title.text(text).visibility = View.VISIBLE
    }


    fun setSubtitle(text: String?) {
        if (text == null) subtitle.visibility = View.GONE else subtitle.text(text).visibility = View.VISIBLE
    }
}
