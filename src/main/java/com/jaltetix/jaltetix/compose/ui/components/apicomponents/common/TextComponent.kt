/*
 * Renders model text with its padding, color, size, weight and alignment, and lets callers
 * override size, line count and color. Nothing is drawn when the model or its value is null.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.ui.theme.typography
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

@Composable
internal fun TextComponent(
    model: TextModel? = null,
    overrideSize: TextUnit? = null,
    overrideMaxLines: Int? = null,
    overrideColor: Color? = null
) {
    val value = model?.value
    if (model != null && value != null) {
        // Each override wins over the model value. For example, a null overrideMaxLines with
        // maxLines 2 gives two lines, ending in an ellipsis if cut. If both are null, the limit is
        // Int.MAX_VALUE, which is effectively unlimited.
        Text(
            text = value,
            modifier = Modifier.applyPaddingModel(model.padding),
            color = overrideColor ?: model.color,
            fontSize = overrideSize ?: model.fontSize ?: TextUnit.Unspecified,
            fontWeight = model.fontWeight,
            textAlign = model.textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = overrideMaxLines ?: model.maxLines ?: Int.MAX_VALUE,
            style = typography.displayLarge
        )
    }
}
