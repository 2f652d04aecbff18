package com.jaltetix.jaltetix.compose.common.ui.util

/**
 * The form value of a checked state: "1" when true, "0" when false (read back by String.toBoolean).
 */
fun Boolean.toIntString(): String = if (this) "1" else "0"
