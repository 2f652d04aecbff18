/*
 * Keeps the width and sets the height to zero, so 200×80 becomes 200×0.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.ui.unit.IntSize

internal object SelectedItemSize1 : (IntSize) -> IntSize {
    override fun invoke(size: IntSize): IntSize {
        return IntSize(size.width, 0)
    }
}
