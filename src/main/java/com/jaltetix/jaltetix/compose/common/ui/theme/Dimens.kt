/*
 * Defines shared sizes as top-level dp constants for padding, corners, elevation, borders and
 * fixed component heights, plus one unitless fraction.
 */
package com.jaltetix.jaltetix.compose.common.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Unlike the dp values below, this is a plain Float. At 0.06, a size of 800 scales to 48.
 */
const val ListItemHeightFraction = 0.06f

val screenDefaultHorizontalPadding = 14.dp
val screenDefaultVerticalPadding = 12.dp

val halfDefaultHorizontalPadding = 8.dp
val halfDefaultVerticalPadding = 8.dp

val mapsComponentHeight = 200.dp

val paddingZero = 0.dp
val paddingXXXSmall = 1.dp
val paddingXXSmall = 2.dp
val paddingSmall = 4.dp
val paddingSMedium = 6.dp
val paddingMedium = 8.dp
val paddingXMedium = 12.dp
val paddingLarge = 16.dp
val paddingXLarge = 24.dp
val paddingXXLarge = 36.dp
val paddingXXXLarge = 48.dp

val roundCornerMedium = 8.dp
val defaultShadowElevation = 4.dp

val defaultBorderWidth = 1.dp

val uploadFieldHeight = 80.dp
