package com.jaltetix.jaltetix.component

import android.graphics.Color

/**
 * Maps "transparent", "warning" and "success" to fixed colors and otherwise defers to
 * Color.parseColor, returning white for strings it rejects.
 */
fun Color.parseColor(colorString: String) : Int {
    return when (colorString) {
        "transparent" -> Color.TRANSPARENT
        "warning" -> Color.argb(255, 251, 140, 0)
        "success" -> Color.argb(255, 76, 175, 80)
        else -> try {
            Color.parseColor(colorString)
        } catch (e: IllegalArgumentException) {
            Color.WHITE
        }
    }
}
