/*
 * Converts between px and dp by display density, rounding up: 15 px at density 2.0 gives 8 dp.
 */
package com.jaltetix.jaltetix.helper

import android.content.Context
import kotlin.math.ceil

fun Int.pxToDp(context: Context): Int = ceil((this / context.resources.displayMetrics.density)).toInt()

fun Int.dpToPx(context: Context): Int = ceil((this * context.resources.displayMetrics.density)).toInt()
