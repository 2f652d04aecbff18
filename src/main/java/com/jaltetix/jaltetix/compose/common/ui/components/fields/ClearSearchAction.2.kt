package com.jaltetix.jaltetix.compose.common.ui.components.fields

internal class ClearSearchAction(
    private val onValueChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Clearing sends an empty string through the same callback that typing uses.
        onValueChange("")
    }
}
