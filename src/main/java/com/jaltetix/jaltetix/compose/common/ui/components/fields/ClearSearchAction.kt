/*
 * Callable that clears a search field by passing an empty string to onValueChange.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

class ClearSearchAction(
    private val onValueChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onValueChange("")
    }
}
