/*
 * Content-type function that yields null whatever item it is given.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

object SelectedItemsNullContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
