/*
 * Keeps a size's width and sets its height to zero, so 320x48 becomes 320x0.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.ui.unit.IntSize

private object SelectedItemsSizeMapper1 : Function1<IntSize, IntSize> {
    override fun invoke(size: IntSize): IntSize = IntSize(size.width, 0)
}
