/*
 * Turns a list index into a key by passing items[index] to key; an index outside items throws.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
