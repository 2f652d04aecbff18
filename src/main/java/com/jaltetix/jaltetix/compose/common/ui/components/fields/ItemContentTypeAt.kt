/*
 * Turns a list index into a content type by passing items[index] to contentType; an index outside
 * items throws.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
