/*
 * Shared Compose size tokens: screen paddings, a step-wise padding scale from 0 to 48 dp, and
 * corner, shadow and border sizes.
 */
package com.jaltetix.jaltetix.compose.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val ScreenDefaultHorizontalPadding: Dp = 14.dp
val ScreenDefaultVerticalPadding: Dp = 12.dp
val HalfDefaultHorizontalPadding: Dp = 8.dp
val HalfDefaultVerticalPadding: Dp = 8.dp

val MapsComponentHeight: Dp = 200.dp

val PaddingZero: Dp = 0.dp
val PaddingXXXSmall: Dp = 1.dp
val PaddingXXSmall: Dp = 2.dp
val PaddingSmall: Dp = 4.dp
val PaddingMedium: Dp = 8.dp
val PaddingLarge: Dp = 16.dp
val PaddingXLarge: Dp = 24.dp
val PaddingXXLarge: Dp = 36.dp
val PaddingXXXLarge: Dp = 48.dp

val RoundCornerMedium: Dp = 8.dp

val DefaultShadowElevation: Dp = 2.dp
val DefaultBorderWidth: Dp = 1.dp

/**
 * This is a plain Float fraction rather than a Dp, so it has to be multiplied by some measured
 * size before it can be used as a height.
 */
val ListItemHeightFraction: Float = 0.06f
