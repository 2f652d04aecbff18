package com.jaltetix.jaltetix.compose.common.ui.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Converts a font size to Dp by scaling its value by 1.5.
 * */
fun TextUnit.toDp(): Dp = (this.value * 1.5).dp
