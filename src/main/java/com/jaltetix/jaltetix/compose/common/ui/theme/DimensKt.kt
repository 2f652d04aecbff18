@file:JvmName("DimensKt")

package com.jaltetix.jaltetix.compose.common.ui.theme

import androidx.compose.ui.unit.dp

/**
 * A plain ratio rather than a dp value, which is why it can be const; 0.06 of an 800 dp height
 * gives 48 dp.
 */
const val ListItemHeightFraction = 0.06f

val ScreenDefaultHorizontalPadding = 14.dp
val ScreenDefaultVerticalPadding = 12.dp

val HalfDefaultHorizontalPadding = 8.dp
val HalfDefaultVerticalPadding = 8.dp

val MapsComponentHeight = 200.dp

val PaddingZero = 0.dp
val PaddingXXXSmall = 1.dp
val PaddingXXSmall = 2.dp
val PaddingSmall = 4.dp
val PaddingSMedium = 6.dp
val PaddingMedium = 8.dp
val PaddingXMedium = 12.dp
val PaddingLarge = 16.dp
val PaddingXLarge = 24.dp
val PaddingXXLarge = 36.dp
val PaddingXXXLarge = 48.dp

val RoundCornerMedium = 8.dp
val DefaultShadowElevation = 4.dp

val DefaultBorderWidth = 1.dp

val UploadFieldHeight = 80.dp
