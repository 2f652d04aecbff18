/*
 * Adds each vertical scroll delta to a shared toolbar height and clamps the result to the range
 * minPx to maxPx before the child scrolls. The returned Offset is the amount the toolbar used, so
 * the child only gets what is left once a bound is reached.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

// Consumes vertical scroll to resize the toolbar between minPx and maxPx.
class NestedScrollToolbarConnection internal constructor(
    private val toolbarHeight: MutableState<Float>,
    private val maxPx: Float,
    private val minPx: Float
) :
    NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val currentHeight = toolbarHeight.value

        return when {
            // With height 100, maxPx 120 and a delta of +30, the height becomes 120 and 20 is
            // consumed, leaving 10 for the child.
            currentHeight + available.y > maxPx -> {
                toolbarHeight.value = maxPx
                Offset(0f, maxPx - currentHeight)
            }

            currentHeight + available.y < minPx -> {
                toolbarHeight.value = minPx
                Offset(0f, minPx - currentHeight)
            }

            else -> {
                toolbarHeight.value += available.y
                // Horizontal scroll is never consumed, because x is 0 in every branch.
                Offset(0f, available.y)
            }
        }
    }
}
