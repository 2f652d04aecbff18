/*
 * Shows a placeholder string, in the given color with labelMedium style, for a field that has no
 * content.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
internal fun EmptyContent(
    verticalPadding: Dp = 0.dp,
    emptyString: String,
    color: Color,
) {
    // The text is held to one unwrapped line, so a long emptyString ends in an ellipsis instead of
    // growing taller, and the zero default padding adds no height.
    Text(
        modifier = Modifier.padding(vertical = verticalPadding),
        text = emptyString,
        color = color,
        fontWeight = FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = typography.labelMedium
    )
}
