/*
 * Parses hex strings into Compose colors and judges whether a color is light by its luminance.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

fun Color.isLightColor(): Boolean {
    // Luminance runs from 0 to 1, and anything above 0.2 counts as light.
    return ColorUtils.calculateLuminance(this.toArgb()) > .2
}

fun Int.isLightColor(): Boolean {
    return ColorUtils.calculateLuminance(this) > .2
}

fun Color(hex: String): Color {
    return Color(android.graphics.Color.parseColor(formatHex(hex)))
}

fun formatHex(hex: String): String {
    var value = hex.replace("#", "")
    // Pad short values with leading 'F' up to six digits.
    if (value.length < 6) {
        value = value.padStart(6, 'F')
    }
    if (value.length > 6) {
        // Extra digits are cut from the front, so "80FF0000" keeps "FF0000" and any alpha prefix
        // is dropped.
        value = value.takeLast(6)
    }
    return "#$value".uppercase()
}

fun isValidHex(hex: String): Boolean {
    val regex = "^#[0-9a-fA-F]{6}\$".toRegex()
    return regex.matches(hex)
}
