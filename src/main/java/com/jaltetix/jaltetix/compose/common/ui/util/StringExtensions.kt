/*
 * Turns string keys into Compose UI values, such as typography, font families, colors, content
 * scale and text overflow. It also parses list-like strings and boolean flags, validates URLs, and
 * formats Int byte counts. Unrecognised keys never throw: each mapping falls back to a default, to
 * null, or drops the item.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import android.util.Patterns
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Matching is exact and case sensitive, so "H1" gets bodyMedium.
 */
fun String.getTypography() = when(this) {
    "h1" -> typography.headlineLarge
    "h2" -> typography.headlineMedium
    "h3" -> typography.headlineSmall
    else -> typography.bodyMedium
}
/**
 * Each call builds a new FontFamily, and the "Score Board" key includes its space.
 */
fun String.getFontFamily() = when(this) {
    "jaltetix" -> FontFamily(Font(R.font.jaltetix))
    "fa-thin" -> FontFamily(Font(R.font.font_awesome_6_pro_thin_100))
    "fa-light" -> FontFamily(Font(R.font.font_awesome_6_pro_light_300))
    "fa-solid" -> FontFamily(Font(R.font.font_awesome_6_pro_solid_900))
    "social" -> FontFamily(Font(R.font.font_glyph_social))
    "halfling" -> FontFamily(Font(R.font.font_glyph_halfling))
    "glyph" -> FontFamily(Font(R.font.font_glyph_regular))
    "fa-regular" -> FontFamily(Font(R.font.font_awesome_6_pro_regular_400))
    "fa-duotone" -> FontFamily(Font(R.font.font_awsome_6_duotone_solid_900))
    "Score Board" -> FontFamily(Font(R.font.font_score_board))
    "fa-brands" -> FontFamily(Font(R.font.font_awsome_6_brands_regular_400))
    else -> FontFamily.Default
}

fun String.parseColor(): Color? {
    return try {
        // Accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name. A bad string is reported
        // to Crashlytics and yields null instead of crashing.
        Color(android.graphics.Color.parseColor(this))
    } catch (e: IllegalArgumentException) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
        null
    }
}

fun String.getContentScale(default: ContentScale = ContentScale.Fit): ContentScale {
    return when (this) {
        "contain" -> ContentScale.Fit
        "cover" -> ContentScale.Crop
        else -> default
    }
}

/**
 * Returns null for unknown values so the caller can keep its own overflow setting.
 */
fun String.toTextOverflow(): TextOverflow? = when(this) {
    "middle" -> TextOverflow.MiddleEllipsis
    "end" -> TextOverflow.Ellipsis
    "start" -> TextOverflow.StartEllipsis
    else -> null
}

/**
 * Items that are not integers are silently dropped. For example, "[1, 2, x]" gives [1, 2], and ""
 * gives an empty list.
 */
fun String.toMutableIntList(): MutableList<Int> {
    return this.removeSurrounding("[", "]")
        .split(",")
        .mapNotNull { item ->
            item.removeSurrounding("\"", "\"")
                .trim()
                .toIntOrNull()
        }
        .toMutableList()
}

/**
 * Blank items are filtered out before unquoting, so "[]" gives an empty list, and "[a, b]" gives
 * ["a", "b"].
 */
fun String.toMutableStringList(): MutableList<String> {
    return this.removeSurrounding("[", "]")
        .split(",")
        .filter { it.isNotBlank() }
        .map {
            it.removeSurrounding("\"", "\"")
                .trim()
        }
        .toMutableList()
}

fun String.isValidUrl(): Boolean {
    // The explicit scheme check is needed because WEB_URL alone also matches bare domains like
    // "example.com".
    return (startsWith("http://")
            || startsWith("https://")) && Patterns.WEB_URL.matcher(this).matches()
}

/**
 * Only exactly "1" or "true" count as true, so "TRUE" or "yes" give false.
 */
fun String.toBoolean() = when (this) {
    "1", "true" -> true
    else -> false
}

fun Int.toFormattedFileSize(): String {
    val size = this
    // Sizes use decimal units of 1000, not 1024.
    val sizeInKb = size / 1000.0
    return if (sizeInKb < 1000) {
        // Building the BigDecimal from the printed double makes HALF_UP round the visible digits.
        // For example, 1050 bytes gives 1.05, which rounds to "1.1KB", and 2,500,000 bytes gives
        // "2.5MB".
        BigDecimal("$sizeInKb").setScale(1, RoundingMode.HALF_UP).toString() + "KB"
    } else {
        BigDecimal("${sizeInKb / 1000}").setScale(1, RoundingMode.HALF_UP).toString() + "MB"
    }
}
