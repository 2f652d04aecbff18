package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.ui.unit.IntSize

// Keeps the width and collapses the height to zero.
object SelectedItemWidthSecond : (IntSize) -> IntSize {
    override fun invoke(size: IntSize): IntSize {
        // Same rule as SelectedItemWidth: 300x56 becomes 300x0.
        return IntSize(width = size.width, height = 0)
    }
}
