/*
 * Shared ARGB color constants for Compose: two Material-style palette sets and the named colors
 * that components use for text, icons, dividers, fields and backgrounds.
 */
package com.jaltetix.jaltetix.compose.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

val DefaultFontColor: Color = Color.Black
val SelectedFontColor: Color = Color.White
val DestructiveFontColor: Color = Color(0xFFD81010)
val DefaultIconColor: Color = Color.Black
/**
 * The alpha byte is 0x33, about 20% opacity, so the divider is a faint, translucent black.
 */
val DefaultDividerColor: Color = Color(0x33000000)
val DefaultFieldColor: Color = Color(0xFF7A747F)
val SelectedChipBackground: Color = Color(0xFF26245C)
val DefaultComponentBackgroundColor: Color = Color.White
val LightShadowColor: Color = Color(0xFFDDD9D9)
val ProgressColor: Color = Color(0xFF000080)
