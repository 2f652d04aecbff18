/*
 * Shared function that ignores its item and always returns null as the content type.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
