/*
 * Shared no-op action for any place that needs a () -> Unit callback.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
