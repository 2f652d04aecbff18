/*
 * Wraps an item-based content-type function so a lazy list can call it with an index.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

internal class OptionsListContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
