/*
 * Turns a JSON object into an accordion component. AccordionItemModel.map reads the header fields
 * and passes each object in the expandableItems array to TimelineItem.map, which builds one row.
 * Each missing field gets a fixed default (empty text, transparent color, zero padding, false
 * flags), while tags, id and linePortion stay nullable. Expanded is the only mutable property, so
 * UI state can be toggled on the parsed instance.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import org.json.JSONObject

/**
 * Because expanded is a var in a data class, toggling it changes the instance's equals and
 * hashCode.
 */
data class AccordionItemModel(
    override val type: ComponentType,
    override val tags: List<String>?,
    override val id: String?,
    val title: String,
    val color: Color,
    val horizontalPadding: Int,

    val expandedColor: Color,
    val expandable: Boolean,
    var expanded: Boolean,

    val expandableItems: List<TimelineItem>
) : ComponentModel {
    data class TimelineItem(
        val template: String,
        val linePortion: LinePortion?,
        val bulletPoint: Boolean,
        val horizontalPadding: Int,

        val leadingTitle: String,
        val leadingTitleColor: Color,
        val leadingTitleFontWeight: Int,

        val title: String,
        val titleColor: Color,
        val titleFontWeight: Int,
        )
    {
        companion object {
            fun map(jsonObject: JSONObject): TimelineItem {
                val template = jsonObject.nullableString("template") ?: ""
                // Matching is exact and case-sensitive, so "Full" or a missing key gives null, the
                // only TimelineItem field left without a default.
                val linePortion = when (jsonObject.nullableString("linePortion")) {
                    "full" -> LinePortion.FULL
                    "top" -> LinePortion.TOP
                    "bottom" -> LinePortion.BOTTOM
                    else -> null
                }
                val bulletPoint = jsonObject.nullableBoolean("bulletPoint") ?: false
                val horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0

                val leadingTitle = jsonObject.nullableString("leadingTitle") ?: ""
                val leadingTitleColor = jsonObject.nullableColor("leadingTitleColor") ?: Color.Transparent
                // Font weights fall back to 1, not 0, and the value read from JSON is not
                // range-checked here.
                val leadingTitleFontWeight = jsonObject.nullableInt("leadingTitleFontWeight") ?: 1

                val title = jsonObject.nullableString("title") ?: ""
                val titleColor = jsonObject.nullableColor("titleColor") ?: Color.Transparent
                val titleFontWeight = jsonObject.nullableInt("titleFontWeight") ?: 1

                return TimelineItem(
                    template,
                    linePortion,
                    bulletPoint, horizontalPadding,
                    leadingTitle, leadingTitleColor, leadingTitleFontWeight,
                    title, titleColor, titleFontWeight
                )
            }
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): AccordionItemModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val type = jsonObject.nullableString("type")

            val title = jsonObject.nullableString("title")
            val color = jsonObject.nullableColor("color")
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding")

            val expandedColor = jsonObject.nullableColor("expandedColor")
            val expandable = jsonObject.nullableBoolean("expandable")
            val expanded = jsonObject.nullableBoolean("expanded")

            // A missing array yields an empty list, so expandableItems is never null, and rows
            // keep their JSON order.
            val expandableItems = jsonObject.sliceJSONObjectList("expandableItems")?.map { TimelineItem.map(it) } ?: emptyList()

            // The type string goes to ComponentType.fromString even when null; the other header
            // fields take the same defaults as TimelineItem.
            return AccordionItemModel(
                ComponentType.fromString(type),
                tags,
                id,
                title ?: "",
                color ?: Color.Transparent,
                horizontalPadding ?: 0,
                expandedColor ?: Color.Transparent,
                expandable ?: false,
                expanded ?: false,
                expandableItems
            )
        }
    }
}
