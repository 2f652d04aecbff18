/*
 * Draws an icon as glyph text in a named font, optionally layering a second glyph over the first
 * inside a circular, padded, centered box. Nothing renders unless both the model and its font are
 * present, and a size override applies to both glyphs.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.common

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
import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel
import com.jaltetix.jaltetix.compose.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.ui.util.getFontFamily

@Composable
internal fun IconComponent(
    model: IconModel? = null,
    overrideSize: TextUnit? = null
) {
    val font = model?.font
    // Copying font to a local lets it smart-cast to non-null for the calls below.
    if (model != null && font != null) {
        Box(Modifier.clip(CircleShape).padding(paddingSmall), contentAlignment = Alignment.Center) {
            Icon(model.name, font, model.color, overrideSize ?: model.fontSize)
            // Drawn after the primary glyph, so Box stacks it on top; a null secondaryName leaves
            // only the primary.
            Icon(
                model.secondaryName,
                font,
                model.secondaryColor,
                overrideSize ?: model.fontSize
            )
        }
    }
}

@Composable
private fun Icon(name: String?, font: String, color: Color, size: TextUnit) {
    if (name != null) {
        Text(
            text = name,
            color = color,
            fontSize = size,
            fontFamily = getFontFamily(font),
        )
    }
}
