package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

/**
 * Always returns null, so every chip shares one content type.
 */
object SelectedItemsNullContentType : Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? = null
}
