/*
 * Adds a typed update hook that subclasses implement to bind one item.
 */
package com.jalsavex.core.ui.list

import android.content.Context

abstract class DtoBindingHolder<DO>(context: Context, selectable: Boolean) : AbstractBindingHolder(context, selectable) {
    abstract fun update(item: DO)
}
