package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.ui.unit.IntSize

// Keeps the width and collapses the height to zero.
object SelectedItemWidth : (IntSize) -> IntSize {
    override fun invoke(size: IntSize): IntSize {
        // Width passes through unchanged, e.g. 120x48 becomes 120x0.
        return IntSize(width = size.width, height = 0)
    }
}
