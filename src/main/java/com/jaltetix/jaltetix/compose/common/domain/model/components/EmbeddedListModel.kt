/*
 * Parses one embedded list field from server JSON into read-only models. The companion `map` reads
 * the "format" key and hands the whole object to either the scroll-list or the grid
 * implementation. `ListPage` parses a single page of results: a next-page URL plus the items that
 * `SectionModel.mapList` builds from the same object. `FilterModel` and its chips parse an
 * optional row of filter chips with their spacing, colours and decorations. `nextPageUrl` is
 * mutable on both the list and the page, so holders can replace it after the model is built.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.SectionModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ShadowModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

/**
 * The companion `map` returns either an `EmbeddedScrollListModel` or an `EmbeddedGridModel` as the
 * concrete type.
 */
interface EmbeddedListModel : FieldModel {

    val filter: FilterModel?
    val items: List<ComponentModel>?
    val itemSpacing: Int
    val horizontalPadding: Int
    val aspectRatio: Float?
    val height: Int?

    val margin: PaddingModel?

    var nextPageUrl: String?
    data class ListPage(
        var nextPageUrl: String?,
        val items: List<ComponentModel>?,
    ) {

        companion object {

            /**
             * The items are not read from a key here: the page object itself goes to
             * `SectionModel.mapList`.
             */
            fun map(jsonObject: JSONObject): ListPage {
                return ListPage(
                    nextPageUrl = jsonObject.nullableString(key = "nextPageUrl"),
                    items = SectionModel.mapList(jsonObject)
                )
            }
        }

    }

    companion object {
        // Unknown or missing formats fall back to a scroll list
        fun map(jsonObject: JSONObject): EmbeddedListModel {
            // The format string must match an id exactly. For example, "grid" gives Grid, while
            // "Grid" gives null and so falls to the scroll branch.
            return when (ListFormat.fromString(jsonObject.nullableString("format"))) {
                ListFormat.Scroll -> EmbeddedScrollListModel.map(jsonObject = jsonObject)
                ListFormat.Grid -> EmbeddedGridModel.map(jsonObject = jsonObject)
                null -> EmbeddedScrollListModel.map(jsonObject = jsonObject)
            }
        }
    }

    /**
     * Groups the filter chips with their selection mode and layout values.
     */
    data class FilterModel(
        val isSingleSelect: Boolean,
        val itemHeight: Int?,
        val itemSpacing: Int,
        val filters: List<FilterChipModel>?,
        val margin: PaddingModel?
    ) {
        /**
         * The constructor is private, so code outside the class builds chips only through `map`.
         */
        data class FilterChipModel private constructor(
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
                 * Missing values get defaults: tag becomes empty instead of null, selected becomes
                 * false and the background becomes transparent. Margin, border, shadow and padding
                 * are mapped only when their key holds an object. The shadow is read from
                 * "dropShadow".
                 */
                fun map(jsonObject: JSONObject): FilterChipModel {
                    return FilterChipModel(
                        title = jsonObject.nullableString(key = "title"),
                        tag = jsonObject.nullableString(key = "tag").orEmpty(),
                        selected = jsonObject.nullableBoolean(key = "selected") ?: false,
                        backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent,
                        margin = jsonObject.sliceJsonObject(key = "margin")?.let { marginJson ->
                            PaddingModel.map(jsonObject = marginJson)
                        },
                        border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(jsonObject = it) },
                        shadow = jsonObject.sliceJsonObject("dropShadow")?.let { ShadowModel.map(jsonObject = it) },
                        padding = jsonObject.sliceJsonObject(key = "padding")?.let { paddingJson ->
                            PaddingModel.map(jsonObject = paddingJson)
                        }
                    )
                }
            }

        }


        companion object {
            fun map(jsonObject: JSONObject): FilterModel {
                return FilterModel(
                    isSingleSelect = jsonObject.nullableString(key = "mode") == "singleSelect",
                    itemHeight = jsonObject.nullableInt(key = "itemHeight"),
                    filters = jsonObject.sliceJSONObjectList(key = "items")?.map { FilterChipModel.map(jsonObject = it) },
                    itemSpacing = jsonObject.nullableInt(key = "itemSpacing") ?: 0,
                    margin = jsonObject.sliceJsonObject(key = "margin")?.let { marginJson ->
                        PaddingModel.map(jsonObject = marginJson)
                    }
                )
            }
        }

    }

    /**
     * `id` is private and is read only by `fromString`, so the JSON spelling stays inside the
     * enum.
     */
    enum class ListFormat(private val id: String) {
        Scroll(id = "scroll"), Grid(id = "grid");

        companion object {
            fun fromString(string: String?): ListFormat? {
                // Returns the first entry whose id equals the argument. Both ids are non-null, so
                // a null argument matches nothing and returns null.
                return entries.firstOrNull { it.id == string }
            }
        }
    }
}
