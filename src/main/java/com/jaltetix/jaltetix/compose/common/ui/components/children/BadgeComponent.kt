/*
 * Draws a badge: the model's text centered in a box that is clipped to the given shape, filled
 * with the model's background color and padded, by paddingMedium unless told otherwise.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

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
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BadgeModel
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium

@Composable
fun BadgeComponent(
    model: BadgeModel?,
    shape: Shape,
    textSize: TextUnit? = null,
    maxLines: Int? = null,
    padding: Dp = paddingMedium
) {
    // Nothing is drawn when the model or its text is null.
    if (model == null) {
        return
    }
    val text = model.text ?: return

    // Clipping before background keeps the fill inside the shape; the padding comes after, so it
    // lies inside the colored area.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(model.backgroundColor)
            .padding(padding),
        Alignment.Center
    ) {
        // A null maxLines or textSize is passed on unchanged to TextComponent.
        TextComponent(model = text, maxLines = maxLines, fontSize = textSize)
    }
}
