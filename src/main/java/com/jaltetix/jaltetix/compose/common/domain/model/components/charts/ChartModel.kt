/*
 * Describes the common shape of a chart parsed from JSON and picks the concrete model to build
 * from the object's "type" string.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.charts

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

interface ChartModel {
    val size: Int
    val border: BorderModel?
    val data: Any?
    val legend: List<LegendItemModel>?
    val legendPadding: PaddingModel?
    val type: ChartType

    companion object {
        fun map(jsonObject: JSONObject): ChartModel? {
            val type = ChartType.fromId(nullableString(jsonObject, "type"))
            // An unknown or missing "type" gives null from fromId, so the result is null; since
            // this when is exhaustive, each new ChartType entry needs its own branch here.
            return when (type) {
                ChartType.STACKED_BAR -> StackedBarModel.map(jsonObject)
                null -> null
            }
        }
    }
}
