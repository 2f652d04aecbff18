/*
 * List helpers for toggling whether a value is present and for finding a contiguous sublist.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import java.util.Collections

fun <T> MutableList<T>.toggle(value: T) {
    when {
        // remove deletes only the first matching element.
        contains(value) -> remove(value)
        else -> add(value)
    }
}

fun <T> List<T>.containsSubList(sublist: List<T>): Boolean {
    return Collections.indexOfSubList(this, sublist) != -1
}
