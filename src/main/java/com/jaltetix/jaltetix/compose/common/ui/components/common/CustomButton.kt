/*
 * Draws a full-width, rounded, centred text button whose fill comes from a brush, a solid colour
 * or the theme's formColor. The click handler runs only when the button is enabled and a handler
 * is given.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * A non-null brush wins over backgroundColor. With both null, the fill falls back to
 * SolidColor(formColor). With no onClick, the button never reacts to taps.
 */
@Composable
fun CustomButton(
    text: String,
    enabled: Boolean = true,
    textColor: Color,
    backgroundColor: Color? = null,
    brush: Brush? = null,
    onClick: (() -> Unit)? = null
) {
    // Modifier order matters here. The first padding stays outside the clipped, coloured and
    // clickable area, so it acts as a margin. The last padding sits inside that area.
    Row(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(brush = brush ?: SolidColor(backgroundColor ?: formColor))
            .clickable(enabled = enabled && onClick != null) { onClick?.invoke() }
            .padding(paddingXMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The explicit fontSize overrides the size from displayLarge, while the rest of that style
        // still applies.
        Text(
            text = text,
            color = textColor,
            fontSize = typography.labelLarge.fontSize,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = typography.displayLarge
        )
    }
}
