/*
 * Renders a full-width card as a column with an optional title, followed by either a chart or,
 * when there is no chart, an empty-state text. Drawing the chart is handed to ChartsMapper, which
 * picks the composable by chart type.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.charts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.StatsCardItemModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyShadowModel

@Composable
fun StatsCardItemComponent(model: StatsCardItemModel) {
    // The shadow uses the border's shape, or a rectangle when there is no border, so its outline
    // follows the border.
    val shape = model.border?.toShape() ?: RectangleShape
    // Order matters: the margin comes first, so it sits outside the shadow, border and background.
    // The inner padding comes last, so the background color shows behind it.
    val modifier = Modifier
        .applyPaddingModel(model.margin)
        .fillMaxWidth()
        .applyShadowModel(shape, model.shadow)
        .applyBorderModel(model.border)
        .background(model.backgroundColor)
        .applyPaddingModel(model.padding)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        model.title?.let {
            TextComponent(it)
        }
        // The empty title shows only when chart is null. If both are null, the card holds just the
        // title, if there is one.
        if (model.chart != null) {
            ChartsMapper(chart = model.chart)
        } else if (model.emptyTitle != null) {
            TextComponent(model.emptyTitle)
        }
    }
}
