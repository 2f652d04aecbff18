package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.runtime.Composable

/**
 * Composable that renders nothing; usable as a placeholder.
 */
@Composable
fun EmptyComponent() {
}
