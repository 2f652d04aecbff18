/*
 * Draws up to two glyphs from an icon font, centered on top of each other in a Box. One uses the
 * model's name and color, the other its secondaryName and secondaryColor, and both take the same
 * size and font family. Nothing is drawn if the model or its font is null.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.util.getFontFamily

@Composable
fun IconComponent(
    model: IconModel?,
    overrideFontSize: TextUnit? = null,
    clipToCircle: Boolean = false
) {
    if (model == null) return
    val font = model.font ?: return
    // With clipToCircle the Box is clipped to a circle before the small padding is added, so the
    // padding lies inside the circle.
    Box(
        modifier = if (clipToCircle) Modifier
            .clip(CircleShape)
            .padding(paddingSmall) else Modifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            name = model.name,
            font = font,
            color = model.color,
            fontSize = overrideFontSize ?: model.fontSize
        )
        // The secondary glyph is emitted after the primary one, so it draws on top of it.
        Icon(
            name = model.secondaryName,
            font = font,
            color = model.secondaryColor,
            fontSize = overrideFontSize ?: model.fontSize
        )
    }
}

@Composable
private fun Icon(
    name: String?,
    font: String,
    color: Color,
    fontSize: TextUnit
) {
    // A null name skips only this layer, so a model with just one name shows one glyph.
    if (name != null) {
        Text(
            text = name,
            color = color,
            fontSize = fontSize,
            fontFamily = font.getFontFamily()
        )
    }
}
