/*
 * Draws a horizontal stacked bar with an optional legend below it, both built from one
 * StackedBarModel. StackedBarChartComponent shows the bar only when the model has data and the
 * legend only when it has legend items. StackedBar gives each positive value a share of the width
 * in proportion to the sum of all positive values. Legend stacks rows that each hold an optional
 * colour swatch, a title and an amount, with dividers between rows.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.charts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.LegendItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.StackedBarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.chartBlankColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun StackedBarChartComponent(
    chart: StackedBarModel
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // chart.size becomes the bar height in dp, not its width.
        chart.data?.let { StackedBar(chart.size, it) }
        chart.legend?.let { Legend(it, chart.legendPadding) }
    }
}

@Composable
private fun StackedBar(
    height: Int,
    list: List<StackedBarModel.DataSetModel>
) {
    // The clip comes before the background, so the blank track and every segment drawn inside the
    // row share the same rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp)
            .clip(RoundedCornerShape(paddingSmall))
            .background(chartBlankColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        list.forEach {
            // Modifier.weight rejects values that are not positive, so zero and negative entries
            // are skipped. For values 1, 3 and 0, the segments take 25% and 75% of the width. If
            // every value is skipped, only the blank track shows.
            if (it.value > 0)
                Spacer(
                    modifier = Modifier
                        .weight(it.value)
                        .fillMaxHeight()
                        .background(it.color)
                )
        }
    }
}

@Composable
private fun Legend(
    list: List<LegendItemModel>,
    model: PaddingModel?
) {
    Column(
        modifier = Modifier.fillMaxWidth().applyPaddingModel(model),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        list.forEachIndexed { index, legendItemModel ->
            LegendItem(legendItemModel, index == list.lastIndex)
        }
    }
}

@Composable
private fun ColumnScope.LegendItem(
    model: LegendItemModel,
    isLastItem: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth().applyPaddingModel(model.padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The swatch is as wide and tall as the avatar width, or paddingLarge when none is set. It
        // takes the border's shape, or a plain rectangle when there is no border.
        model.avatar?.let {
            Spacer(
                modifier = Modifier
                    .size(it.width?.dp ?: paddingLarge)
                    .clip(it.border?.toShape() ?: RectangleShape)
                    .background(it.backgroundColor)
            )
            // This gap exists only when a swatch is drawn, so rows without an avatar start flush
            // with the title.
            Spacer(modifier = Modifier.width(screenDefaultHorizontalPadding))
        }
        // The weight lets the title take all the remaining width, which pushes the amount to the
        // row's end edge.
        Box(modifier = Modifier.weight(1f)) {
            TextComponent(model = model.title)
        }
        TextComponent(model = model.amount)
    }
    // A divider follows every row except the last, so the legend never ends with a trailing line.
    if (!isLastItem)
        HorizontalDivider()
}
