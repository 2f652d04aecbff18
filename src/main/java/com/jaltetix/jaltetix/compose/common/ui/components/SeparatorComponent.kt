/*
 * Draws a solid horizontal line across the full width, separatorModel.size dp tall, placed inside
 * the model's margin.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.SeparatorModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun SeparatorComponent(separatorModel: SeparatorModel) {
    // Padding comes before background, so the colored line is inset by horizontalPadding dp on
    // each side while the box still spans the full width.
    Box(modifier = Modifier
        .applyPaddingModel(separatorModel.margin)
        .fillMaxWidth()
        .height(separatorModel.size.dp)
        .padding(horizontal = separatorModel.horizontalPadding.dp)
        .background(separatorModel.color))
}
