package com.jaltetix.jaltetix.compose.common.ui.util

import kotlin.math.floor
import kotlin.math.log10

/**
 * Counts the number of tens in an integer. E.g. 56 would be -> 1 and 111 would be 2.
 * 9 would be -> 0, 99 would be -> 1
 * Negative numbers will give 0
 */
fun Int.countTensUsingLog(): Int {
    if (this < 10) return 0 // log10 is not usable for values below 1
    // For 56, log10 gives about 1.75, which floors to 1. This is always one less than the digit
    // count.
    return floor(log10(this.toDouble())).toInt()
}
