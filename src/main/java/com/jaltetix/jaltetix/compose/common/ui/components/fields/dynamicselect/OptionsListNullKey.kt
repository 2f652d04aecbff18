/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

internal object OptionsListNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
