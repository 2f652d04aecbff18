/*
 * Parses a stacked-bar chart from JSON into size, border, data segments and a legend, implementing
 * ChartModel with a fixed STACKED_BAR type. The companion map reads the top-level fields, builds
 * DataSetModel segments from the "data" array, and builds LegendItemModel rows and padding from
 * the nested "legend" object, dropping entries that fail to parse.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.charts

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class StackedBarModel(
    override val size: Int,
    override val border: BorderModel?,
    override val data: List<DataSetModel>?,
    override val legend: List<LegendItemModel>?,
    override val legendPadding: PaddingModel?
) : ChartModel {
    /**
     * This is not a constructor parameter, so every instance reports STACKED_BAR.
     */
    override val type: ChartType = ChartType.STACKED_BAR

    /**
     * The private constructor means instances come only from map, so each segment has both a value
     * and a color.
     */
    data class DataSetModel private constructor(
        val value: Float,
        val color: Color
    ) {
        companion object {
            fun map(jsonObject: JSONObject): DataSetModel? {
                // Value is read as an int and widened, e.g. 3 becomes 3.0f.
                val value = nullableInt(jsonObject, "value")?.toFloat()
                val color = nullableColor(jsonObject, "color")
                return if (value != null && color != null) DataSetModel(value, color)
                else null
            }
        }
    }

    companion object {
        /**
         * Unlike ChartModel.map, this never returns null; missing fields fall back to 0 or null.
         */
        fun map(jsonObject: JSONObject): StackedBarModel {
            val size = nullableInt(jsonObject, "size") ?: 0
            val border = sliceJsonObject(jsonObject, "border")?.let { BorderModel.map(it) }
            // Data is null when the array is absent, but an empty list when every element fails to
            // parse.
            val data = sliceJSONObjectList(jsonObject, "data")?.mapNotNull { DataSetModel.map(it) }
            val legendObj = sliceJsonObject(jsonObject, "legend")
            // Items and padding are both read from the "legend" object; without it both stay null.
            val legendItems = legendObj?.let { sliceJSONObjectList(it, "items")?.mapNotNull { item -> LegendItemModel.map(item) } }
            val legendPadding = legendObj?.let { sliceJsonObject(it, "padding")?.let { padding -> PaddingModel.map(padding) } }
            return StackedBarModel(
                size = size,
                border = border,
                data = data,
                legend = legendItems,
                legendPadding = legendPadding
            )
        }
    }
}
