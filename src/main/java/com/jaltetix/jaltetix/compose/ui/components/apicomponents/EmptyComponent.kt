/*
 * A composable with an empty body, so it emits no UI.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.runtime.Composable

@Composable
fun EmptyComponent() {
}
