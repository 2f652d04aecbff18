/*
 * Produces a Dp that swings forever between zero and the given offset, used to nudge a highlighted
 * message back and forth.
 */
package com.jaltetix.jaltetix.compose.chat.ui.util

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun highlightedMessageOffset(offset: Int): Dp {
    val infiniteTransition = rememberInfiniteTransition()
    val width = infiniteTransition.animateValue(
        0.dp, offset.dp, Dp.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(150, 500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "Test"
    )
    return width.value
}
