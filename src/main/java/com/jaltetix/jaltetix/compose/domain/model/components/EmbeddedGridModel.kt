/*
 * Turns a JSON grid definition into a list-style model that reports itself as an EmbeddedList with
 * the ReorderableList field type. The companion map parses string-encoded numbers with defaults,
 * derives an aspect ratio from a "w:h" string, flattens sections into one item list and fills in
 * an id when none is given. The value string is derived from the ids of the resulting items.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import android.os.Build

import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ValidationModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject

import java.time.LocalDateTime

import org.json.JSONObject

data class EmbeddedGridModel(
    override val tags: List<String>?,
    override val name: String,
    override val id: String?,
    override val height: Int?,
    override val aspectRatio: Float?,
    override val horizontalPadding: Int,
    override val filter: EmbeddedListModel.FilterModel?,
    override val items: List<ComponentModel>?,
    override val margin: PaddingModel?,
    override val itemSpacing:Int,
    override val validation: ValidationModel?,
    override var nextPageUrl: String?,
    val columns: Int,
) : EmbeddedListModel {
    override val type: ComponentType = ComponentType.EmbeddedList
    override val fieldType: FieldType = FieldType.ReorderableList
    /**
     * Computed once at construction from the non-null item ids, so ids "a" and "b" give "[a, b]"
     * and items without an id are skipped; a null items list gives the string "null".
     */
    override val value: String = items?.mapNotNull { component ->
        component.id
    }.toString()

    companion object {
        fun map(jsonObject: JSONObject): EmbeddedGridModel {
            val tags: List<String>? = jsonObject.nullableStringList("tags")
            // Generate an id when none is provided
            val id: String = jsonObject.nullableString("id")
                ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) LocalDateTime.now().nano.toString()
                else Math.random().toString()
            val name: String = jsonObject.nullableString("name") ?: ""
            val height = jsonObject.nullableString("height")?.toIntOrNull()
            // An absent key becomes "", which splits into one empty part, so both sides fall back
            // to 1f and the ratio is 1f; "16:9" gives 16/9 ≈ 1.78, and "4" gives 4/1 = 4.
            val aspectRatio: Float? = (jsonObject.nullableString("aspectRatio") ?: "").run {
                val ratio = this.split(":")
                if (ratio.isNotEmpty())
                    (ratio.getOrNull(0)?.toFloatOrNull() ?: 1f) / (ratio.getOrNull(1)?.toFloatOrNull()
                        ?: 1f)
                else null
            }
            // The JSON key is gridSpacing rather than itemSpacing; non-numeric text and an absent
            // key both give 0.
            val itemSpacing = jsonObject.nullableString("gridSpacing")?.toIntOrNull() ?: 0
            val horizontalPadding = jsonObject.nullableString("horizontalPadding")?.toIntOrNull() ?: 0
            val filter = jsonObject.sliceJsonObject("filter")?.let {
                FilterModel.map(
                    it
                )
            }
            // SectionModel.map maps each section, and the sections' items are joined in order, so
            // sections of 2 and 3 items give one list of 5; without sections, items stays null.
            val items = jsonObject.sliceJSONObjectList("sections")?.map {
                SectionModel.map(it)
            }?.flatMap { sectionModel ->
                sectionModel.items
            }
            val margin = jsonObject.sliceJsonObject("margin")?.let {
                PaddingModel.map(it)
            }
            // Unlike the other numbers, columns is read with nullableInt rather than parsed from a
            // string, and it defaults to 1.
            val columns = jsonObject.nullableInt("columns") ?: 1
            val validation = jsonObject.sliceJsonObject("validation")?.let { ValidationModel.map(it) }
            val nextPageUrl = jsonObject.nullableString("nextPageUrl")

            return EmbeddedGridModel(
                tags = tags,
                id = id,
                name = name,
                height = height,
                aspectRatio = aspectRatio,
                horizontalPadding = horizontalPadding,
                filter = filter,
                items = items,
                margin = margin,
                itemSpacing = itemSpacing,
                columns = columns,
                validation = validation,
                nextPageUrl = nextPageUrl
            )
        }
    }
}
