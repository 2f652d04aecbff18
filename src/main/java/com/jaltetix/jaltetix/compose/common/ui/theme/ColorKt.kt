@file:JvmName("ColorKt")

package com.jaltetix.jaltetix.compose.common.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is read as 0xAARRGGBB, so a leading FF means fully opaque.
 */
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)
val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
val DefaultFontColor = Color(0xFF000000)
val SubtitleFontColor = Color(0xFF8E8E93)
val SelectedFontColor = Color(0xFFffffff)
val DestructiveFontColor = Color(0xFFD81010)
val NewFlagColor = Color(0xFFff0000)
val DefaultIconColor = Color(0xFF000000)
val DefaultBorderColor = Color(0xFF000000)
/**
 * Alpha 0x33 is 51/255, about 20% opacity, so the background shows through the black divider.
 */
val DefaultDividerColor = Color(0x33000000)
val DefaultFieldColor = Color(0xFF7A747F)
val DefaultSearchBarColor = Color(0xFFDBDDE1)
val DarkSearchBarColor = Color(0xFFdbdde1)
val DefaultFileUploadFieldColor = Color(0xFFF5F5F5)
val DefaultDropDownMenuBorderColor = Color(0xFFEDEEEF)
val SelectedChipBackground = Color(0xFF26245C)

val DefaultComponentBackgroundColor = Color(0xFFffffff)
val LightShadowColor = Color(0XFFDDD9D9)
val ProgressColor = Color(0xFF000080)

val HyperlinkFontColor = Color(0xFF3695fa)
val FlipGiveBlue = Color(0xFF0C194F)
val GalleryBackgroundColor = Color(0XFF000000)

val FormColor = Color(0xFF000C66)
val EnabledButtonLightColor = Color(0XFFE3E2E2)
val DisabledButtonColor = Color(0XFFA6A4A4)

val DisabledFieldOverlayColor = Color(0XFFE3E2E2)
val DisabledButtonLightColor = Color(0XFFD2CECE)
val DisabledButtonFontColor = Color(0XFF494949)
val FormButtonTextColor = Color(0xFFFFFFFF)
val ClearItemButtonBackground = Color(0xFFEAE9E9)
val uploadProgressColor = Color(0xFF3C7FFF)
/**
 * Same RGB as uploadProgressColor with alpha 0x66 (102/255, 40%), so the track shows as a lighter
 * shade of the bar.
 */
val uploadProgressTrackColor = Color(0x663C7FFF)
val ChartBlankColor = Color(0xFFCED8E0)
