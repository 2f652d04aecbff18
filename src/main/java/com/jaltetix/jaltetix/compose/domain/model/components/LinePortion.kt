/*
 * Enumerates three line portions: top, bottom and the full line.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

enum class LinePortion {
    TOP, BOTTOM, FULL
}
