package com.jaltetix.jaltetix.compose.common.ui.util

/**
 * Converts a width value to a weight value for a
 * row or column component.
 * */
fun getWeight(width: Int?, weight: Float?): Float? {
    if (weight != null) return weight
    if (width == null) return null;
    // If weight is set, it wins. For example, width 200 gives (200 / 400) * 100 = 50.
    return (width.toFloat() / 400.0f) * 100
}
