/*
 * Maps an index in the selected list to a content type by applying contentType to items[index]; an
 * out-of-range index throws.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

class SelectedItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
