/*
 * Names three portions of a line: top, bottom and full.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

enum class LinePortion {
    TOP,
    BOTTOM,
    FULL
}
