/*
 * Turns a list block's JSON object into an embedded list model. The companion map reads "format"
 * and picks a scroll or grid variant. The nested types parse result pages, sections and filter
 * chips. ListPage merges the items of every section into one list, so section boundaries are gone
 * after mapping. Only nextPageUrl is mutable, both on the interface and on ListPage.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.components.common.BorderModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ShadowModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

sealed interface EmbeddedListModel : FieldModel {

    val height: Int?
    val horizontalPadding: Int
    val margin: PaddingModel?
    val aspectRatio: Float?
    val itemSpacing: Int

    val items: List<ComponentModel>?
    val filter: FilterModel?

    var nextPageUrl: String?

    companion object {
        fun map(jsonObject: JSONObject): EmbeddedListModel {
            return when (ListFormat.fromString(jsonObject.nullableString("format"))) {
                ListFormat.Scroll -> EmbeddedScrollListModel.map(jsonObject)
                ListFormat.Grid -> EmbeddedGridModel.map(jsonObject)
                // An absent or unrecognised format, such as "carousel", falls back to the scroll
                // variant, just like an explicit "scroll".
                null -> EmbeddedScrollListModel.map(jsonObject)
            }
        }
    }

    data class ListPage(
        var nextPageUrl: String?,
        val items: List<ComponentModel>?
    ) {
        companion object {
            /**
             * If "sections" is absent, items becomes null rather than an empty list. Otherwise
             * each section's items are appended in order, so sections of 2 and 3 items give a
             * 5-item list.
             */
            fun map(jsonObject: JSONObject): ListPage {
                return ListPage(
                    nextPageUrl = jsonObject.nullableString("nextPageUrl"),
                    items = jsonObject.sliceJSONObjectList("sections")
                        ?.map { SectionModel.map(it) }
                        ?.flatMap(SectionModel::items)
                )
            }
        }
    }

    data class SectionModel(
        val items: List<ComponentModel>
    ) {
        companion object {
            fun map(jsonObject: JSONObject): SectionModel {
                // Each entry goes through ComponentType.getComponentModel. An absent "items" array
                // yields an empty list, so a section without items adds nothing when ListPage
                // flattens the sections.
                val items = jsonObject.sliceJSONObjectList("items")
                    ?.map { ComponentType.getComponentModel(jsonObject = it) }
                    ?: listOf()

                return SectionModel(
                    items = items
                )
            }
        }
    }

    data class FilterModel(
        val isSingleSelect: Boolean,
        val itemHeight: Int?,
        val itemSpacing: Int,
        val filters: List<FilterChipModel>?,
        val margin: PaddingModel?
    ) {
        data class FilterChipModel(
            val title: String?,
            val tag: String,
            val selected: Boolean,
            val backgroundColor: Color,
            val margin: PaddingModel?,
            val border: BorderModel?,
            val shadow: ShadowModel?,
            val padding: PaddingModel?
        ) {
            companion object {
                /**
                 * The arguments are positional, so they must stay in the constructor's order. A
                 * missing tag becomes an empty string, selected defaults to false and the
                 * background defaults to transparent. The shadow is read from the "dropShadow"
                 * key.
                 */
                fun map(jsonObject: JSONObject): FilterChipModel {
                    return FilterChipModel(
                        jsonObject.nullableString("title"),
                        jsonObject.nullableString("tag").orEmpty(),
                        jsonObject.nullableBoolean("selected") ?: false,
                        jsonObject.nullableColor("backgroundColor") ?: Color.Transparent,
                        jsonObject.sliceJsonObject("margin")?.let { PaddingModel.map(it) },
                        jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) },
                        jsonObject.sliceJsonObject("dropShadow")?.let { ShadowModel.map(it) },
                        jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }
                    )
                }
            }
        }

        companion object {
            fun map(jsonObject: JSONObject): FilterModel {
                // Only the exact mode "singleSelect" sets single selection; any other or missing
                // mode gives false. Missing spacing becomes 0, and missing height stays null.
                return FilterModel(
                    isSingleSelect = jsonObject.nullableString("mode") == "singleSelect",
                    itemHeight = jsonObject.nullableInt("itemHeight"),
                    itemSpacing = jsonObject.nullableInt("itemSpacing") ?: 0,
                    filters = jsonObject.sliceJSONObjectList("items")?.map { FilterChipModel.map(it) },
                    margin = jsonObject.sliceJsonObject("margin")?.let { PaddingModel.map(it) }
                )
            }
        }
    }

    enum class ListFormat(private val id: String) {
        Scroll("scroll"), Grid("grid");

        companion object {
            fun fromString(string: String?): ListFormat? {
                // The match on the private id is exact and case-sensitive, so "Grid" or null
                // returns null, and map then treats it as scroll.
                return ListFormat.entries.firstOrNull { string == it.id }
            }
        }
    }
}
