/*
 * Picks the composable that draws a chart from the model's chart type.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.charts

import androidx.compose.runtime.Composable
import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.ChartModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.ChartType
import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.StackedBarModel

@Composable
fun ChartsMapper(chart: ChartModel) {
    when (chart.type) {
        // The cast assumes a model of type STACKED_BAR is a StackedBarModel; a model of any other
        // class here throws ClassCastException.
        ChartType.STACKED_BAR -> StackedBarChartComponent(chart as StackedBarModel)
    }
}
