/*
 * Builds a rounded message bubble shape in which the chosen corners shrink to a quarter of the
 * radius.
 */
package com.jaltetix.jaltetix.compose.chat.ui.util

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun messageShape(
    corners: Dp = 8.dp,
    changeTopCorner: Boolean = false,
    changeBottomCorner: Boolean = false,
    inverse: Boolean = false
) =
    RoundedCornerShape(
        topStart = corners.div(if (changeTopCorner && !inverse) 4 else 1),
        topEnd = corners.div(if (changeTopCorner && inverse) 4 else 1),
        bottomEnd = corners.div(if (changeBottomCorner && inverse) 4 else 1),
        bottomStart = corners.div(if (changeBottomCorner && !inverse) 4 else 1)
    )
