@file:JvmName("FooterViewKt")

package com.jaltetix.jaltetix.component.type

import android.view.Gravity

/**
 * Null or any unrecognised alignment falls back to left.
 */
fun gravityFrom(alignment : String?) = when(alignment){
    "center" -> Gravity.CENTER
    "right" -> Gravity.RIGHT
    else ->  Gravity.LEFT
}
