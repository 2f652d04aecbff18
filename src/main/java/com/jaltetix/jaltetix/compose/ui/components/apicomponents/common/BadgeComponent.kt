/*
 * Draws a badge's text inside a clipped, coloured, padded box. Callers may override the text size
 * and line limit.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

import com.jaltetix.jaltetix.compose.domain.model.components.common.BadgeModel
import com.jaltetix.jaltetix.compose.ui.theme.paddingMedium

@Composable
fun BadgeComponent(
    model: BadgeModel?,
    shape: Shape,
    overrideSize: TextUnit? = null,
    overrideMaxLines: Int? = null,
    padding: Dp = paddingMedium
) {
    // Nothing is drawn when the model is null or when it has no text.
    if (model == null) return

    val text = model.text

    if (text != null) {
        // Clipping comes before the background, so the colour follows the shape. Padding comes
        // after it, so the coloured area surrounds the text.
        Box(
            modifier = Modifier
                .clip(shape)
                .background(model.backgroundColor)
                .padding(padding),
            contentAlignment = Alignment.Center
        ) {
            TextComponent(text, overrideSize, overrideMaxLines)
        }
    }
}
