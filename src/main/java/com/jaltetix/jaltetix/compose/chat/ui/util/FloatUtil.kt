/*
 * Formats a fraction as a truncated percent: 0.456f becomes "45%".
 */
package com.jaltetix.jaltetix.compose.chat.ui.util

fun Float.toPercentage(): String {
    return this.times(100).toInt().toString() + "%"
}
