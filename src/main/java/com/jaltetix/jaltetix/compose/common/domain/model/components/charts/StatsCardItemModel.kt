/*
 * Builds a stats card component model from a JSON object by parsing its styling and content
 * sections into child models. The private constructor routes creation through the companion map
 * function. That function reads tags, id and styling from flat keys, then reads the nested "top"
 * and "center" objects for the header title, the chart and the empty-state title. Every absent key
 * leaves its field null, except backgroundColor, which falls back to transparent.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.charts

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ShadowModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class StatsCardItemModel private constructor(
    override val tags: List<String>?,
    override val id: String?,

    val backgroundColor: Color,
    val margin: PaddingModel?,
    val padding: PaddingModel?,
    val border: BorderModel?,
    val shadow: ShadowModel?,

    val title: TextModel?,
    val chart: ChartModel?,
    val emptyTitle: TextModel?,
) : ComponentModel {
    /**
     * The type is fixed for every instance, so consumers can dispatch on it without checking the
     * concrete class.
     */
    override val type = ComponentType.StatsCardItem

    companion object {
        fun map(jsonObject: JSONObject): StatsCardItemModel {
            val tags = nullableStringList(jsonObject, "tags")
            val id = nullableString(jsonObject, "id")

            // With no backgroundColor key the card gets Color.Transparent instead of null, because
            // the field is non-nullable.
            val backgroundColor = nullableColor(jsonObject, "backgroundColor") ?: Color.Transparent
            val margin = sliceJsonObject(jsonObject, "margin")?.let { PaddingModel.map(it) }
            val padding = sliceJsonObject(jsonObject, "padding")?.let { PaddingModel.map(it) }
            val border = sliceJsonObject(jsonObject, "border")?.let { BorderModel.map(it) }
            // The JSON key is "dropShadow", although the model field is named shadow.
            val shadow = sliceJsonObject(jsonObject, "dropShadow")?.let { ShadowModel.map(it) }

            // "top" is read only for its title, and a missing top object leaves title null.
            val top = sliceJsonObject(jsonObject, "top")
            val title = top
                ?.let { sliceJsonObject(it, "title") }
                ?.let { TextModel.map(it) }

            val center = sliceJsonObject(jsonObject, "center")
            // The chart and emptyTitle both come from the same "center" object, as center.chart
            // and center.title, so either can be present without the other.
            val chart = center
                ?.let { sliceJsonObject(it, "chart") }
                ?.let { ChartModel.map(it) }

            val emptyTitle = center
                ?.let { sliceJsonObject(it, "title") }
                ?.let { TextModel.map(it) }


            return StatsCardItemModel(
                tags = tags,
                id = id,

                backgroundColor = backgroundColor,
                margin = margin,
                padding = padding,
                border = border,
                shadow = shadow,

                title = title,
                chart = chart,
                emptyTitle = emptyTitle
            )
        }
    }
}
