/*
 * Shows an indeterminate circular spinner centred in a box that fills the full width and a chosen
 * share of the available height, which makes it usable as a loading placeholder.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.jaltetix.jaltetix.compose.common.ui.theme.progressColor

/**
 * fraction goes to fillMaxHeight. For example, 1f takes all of the available height and 0.5f takes
 * half, and the spinner is centred within that area.
 */
@Composable
fun CommonCircularProgressIndicator(
    fraction: Float = 1f,
    color: Color = progressColor,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth
) {
    Box(
        modifier = Modifier
            .fillMaxHeight(fraction)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is given, so the spinner keeps animating until the caller removes it.
        CircularProgressIndicator(
            color = color,
            strokeWidth = strokeWidth
        )
    }
}
