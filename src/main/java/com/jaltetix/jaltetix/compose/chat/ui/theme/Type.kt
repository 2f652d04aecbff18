/*
 * Customizes the Material 3 typography that ChatTheme applies. Only bodyLarge is overridden, with
 * 16sp text on a 24sp line, and every other text style keeps the library default.
 */
package com.jaltetix.jaltetix.compose.chat.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val Typography = Typography(
    bodyLarge = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    )
)
