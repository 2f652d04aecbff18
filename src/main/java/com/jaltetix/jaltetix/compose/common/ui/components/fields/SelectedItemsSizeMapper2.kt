/*
 * Does the same as SelectedItemsSizeMapper1: width is kept and height set to zero, so 200x60
 * becomes 200x0.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.ui.unit.IntSize

private object SelectedItemsSizeMapper2 : Function1<IntSize, IntSize> {
    override fun invoke(size: IntSize): IntSize = IntSize(size.width, 0)
}
