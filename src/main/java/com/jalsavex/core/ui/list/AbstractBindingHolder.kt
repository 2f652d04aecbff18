/*
 * Base for RecyclerView view holders whose item view is a vertical panel built in code. Subclasses
 * add their views to container, or inflate XML layouts into a parent.
 */
package com.jalsavex.core.ui.list

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalsavex.core.ui.panel.GVerticalPanel
import com.jalsavex.core.utils.Res

abstract class AbstractBindingHolder private constructor(val container: GVerticalPanel, selectable: Boolean) : RecyclerView.ViewHolder(container) {


    /**
     * This runs once per holder, before any subclass init block, so the background is set before
     * subclass views are appended.
     */
    init {
        if (selectable) unhighlightSelectable()
    }


    protected constructor(context: Context, selectable: Boolean) : this(GVerticalPanel(context).width(-1), selectable)


    fun getContext(): Context = container.context


    /**
     * attachToRoot is false, so parent only supplies layout params; the cast throws if the layout
     * root is not a ViewGroup.
     */
    protected fun inflate(parent: ViewGroup, layoutId: Int) = LayoutInflater.from(parent.context).inflate(layoutId, parent, false) as ViewGroup


    // Applies the theme's selectable item background to the container
    protected fun unhighlightSelectable() {
        val value = TypedValue()
        // The attribute is resolved against the Res.context theme, not the container's context.
        Res.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        container.setBackgroundResource(value.resourceId)
    }
}
