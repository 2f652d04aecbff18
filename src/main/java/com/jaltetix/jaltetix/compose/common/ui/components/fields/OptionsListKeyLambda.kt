/*
 * Maps a list index to the key of the item at that index. An index outside items throws.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

private class OptionsListKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
