/*
 * Draws a horizontal separator line from a SeparatorModel, with its thickness, color, inset and
 * outer margin all taken from the model.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.domain.model.components.SeparatorModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

@Composable
fun SeparatorComponent(
    separatorModel: SeparatorModel
) {
    // Modifier order matters here. The margin wraps the outside of the full-width box, and height
    // sets the line thickness. Because padding comes before background, the color fills only the
    // horizontally inset part. Example: size 1 and horizontalPadding 16 in a 360dp-wide slot with
    // no margin gives a 328dp by 1dp line.
    Box(
        modifier = Modifier
            .applyPaddingModel(separatorModel.margin)
            .fillMaxWidth()
            .height(
                height = separatorModel.size.dp
            )
            .padding(
                horizontal = separatorModel.horizontalPadding.dp,
                vertical = 0.dp // default
            )
            .background(
                color = separatorModel.color
            )
    )
}
