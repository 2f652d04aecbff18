/*
 * Wraps an item-based key function so a lazy list can call it with an index.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

internal class OptionsListKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
