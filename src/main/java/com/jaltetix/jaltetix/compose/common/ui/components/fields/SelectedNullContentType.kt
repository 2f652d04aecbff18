/*
 * Shared function for the selected list that always returns null, whatever item it gets.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

object SelectedNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
