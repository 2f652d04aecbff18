/*
 * Defines shared Compose colors as top-level constants. Each is built from a 32-bit ARGB literal
 * whose top byte is alpha, so 0xFF means fully opaque.
 */
package com.jaltetix.jaltetix.compose.common.ui.theme

import androidx.compose.ui.graphics.Color

val purple80 = Color(0xFFD0BCFF)
val purpleGrey80 = Color(0xFFCCC2DC)
val pink80 = Color(0xFFEFB8C8)
val purple40 = Color(0xFF6650a4)
val purpleGrey40 = Color(0xFF625b71)
val pink40 = Color(0xFF7D5260)
val defaultFontColor = Color(0xFF000000)
val subtitleFontColor = Color(0xFF8E8E93)
val selectedFontColor = Color(0xFFffffff)
val destructiveFontColor = Color(0xFFD81010)
val newFlagColor = Color(0xFFff0000)
val defaultIconColor = Color(0xFF000000)
val defaultBorderColor = Color(0xFF000000)
/**
 * Alpha 0x33 is 51 of 255, so this is black at about 20% opacity.
 */
val defaultDividerColor = Color(0x33000000)
val defaultFieldColor = Color(0xFF7A747F)
val defaultSearchBarColor = Color(0xFFDBDDE1)
/**
 * This holds the same ARGB value as defaultSearchBarColor. Only the hex letter case differs.
 */
val darkSearchBarColor = Color(0xFFdbdde1)
val defaultFileUploadFieldColor = Color(0xFFF5F5F5)
val defaultDropDownMenuBorderColor = Color(0xFFEDEEEF)
val selectedChipBackground = Color(0xFF26245C)

val defaultComponentBackgroundColor = Color(0xFFffffff)
val lightShadowColor = Color(0XFFDDD9D9)
val progressColor = Color(0xFF000080)

val hyperlinkFontColor = Color(0xFF3695fa)
val flipGiveBlue = Color(0xFF0C194F)
val galleryBackgroundColor = Color(0XFF000000)

val formColor = Color(0xFF000C66)
val enabledButtonLightColor = Color(0XFFE3E2E2)
val disabledButtonColor = Color(0XFFA6A4A4)

val disabledFieldOverlayColor = Color(0XFFE3E2E2)
val disabledButtonLightColor = Color(0XFFD2CECE)
val disabledButtonFontColor = Color(0XFF494949)
val formButtonTextColor = Color(0xFFFFFFFF)
val clearItemButtonBackground = Color(0xFFEAE9E9)
val uploadProgressColor = Color(0xFF3C7FFF)
/**
 * This has the same RGB as uploadProgressColor with alpha 0x66 (102 of 255, about 40%), which
 * gives a lighter tint of that blue.
 */
val uploadProgressTrackColor = Color(0x663C7FFF)
val chartBlankColor = Color(0xFFCED8E0)
