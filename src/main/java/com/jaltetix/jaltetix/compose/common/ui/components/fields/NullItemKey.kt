package com.jaltetix.jaltetix.compose.common.ui.components.fields

// Default content type for lazy list items: null for every item.
object NullItemKey : (Any?) -> Any? {
    /**
     * The item is ignored, so all items fall into one reuse group.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") item: Any?): Any? = null
}
