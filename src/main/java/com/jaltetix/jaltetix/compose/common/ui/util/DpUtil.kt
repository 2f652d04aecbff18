/*
 * Converts a Dp to sp during composition, using the current screen density and font scale.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable
fun Dp.toSp(): TextUnit {
    val density = LocalDensity.current
    // The labeled receiver calls Density's own Dp.toSp rather than this function, so it does not
    // recurse.
    return with(density) { this@toSp.toSp() }
}
