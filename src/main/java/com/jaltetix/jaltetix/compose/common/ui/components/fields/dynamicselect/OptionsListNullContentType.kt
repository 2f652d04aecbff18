/*
 * Content-type function that returns null for any item it receives.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

object OptionsListNullContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
