/*
 * Maps an index in the selected list to a key by applying key to items[index]; an out-of-range
 * index throws.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

class SelectedItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
