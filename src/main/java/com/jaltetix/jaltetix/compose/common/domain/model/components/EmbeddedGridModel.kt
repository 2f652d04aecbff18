/*
 * Builds a grid component model from a JSON object and exposes it through the EmbeddedListModel
 * interface. map reads each key with nullable helpers, so a missing or unparseable value falls
 * back to a default: a random UUID id, an empty name, zero spacing and padding, and one column.
 * Body items come from SectionModel.mapList, and each header item is built with
 * ComponentType.getComponentModel. The remaining interface members are fixed, so every grid
 * reports itself as a read-only EmbeddedList.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.SectionModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ConditionsModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ValidationModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class EmbeddedGridModel(
    override val tags: List<String>?,
    override val name: String,
    override val id: String,
    override val height: Int?,
    override val aspectRatio: Float?,
    override val horizontalPadding: Int,
    override val filter: EmbeddedListModel.FilterModel?,
    override val items: List<ComponentModel>?,
    override val margin: PaddingModel?,
    override val itemSpacing: Int,
    override var nextPageUrl: String?,
    val headerItems: List<ComponentModel>?,
    val columns: Int
) : EmbeddedListModel {
    /**
     * Computed once at construction from the item ids, with null ids dropped: ids "a" and "b" give
     * "[a, b]". Null items give the text "null".
     */
    override val value: String = items?.mapNotNull { it.id }.toString()
    companion object {
        fun map(jsonObject: JSONObject): EmbeddedGridModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id gets a fresh random UUID, so mapping the same JSON twice yields
            // different ids.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            // Height arrives as a string, and non-numeric text becomes null rather than failing.
            val height = jsonObject.nullableString("height")?.toIntOrNull()
            // Ratio is given as "width:height"
            val ratio = jsonObject.nullableString("aspectRatio") ?: ""
            // "16:9" gives 16/9 ≈ 1.78. An unparseable side counts as 1, so "x:2" gives 0.5. Text
            // with no colon, including the empty default, gives null.
            val parts = ratio.split(":")
            val aspectRatio = if (parts.size > 1) {
                (parts.getOrNull(0)?.toFloatOrNull()
                    ?: 1f) / (parts.getOrNull(1)?.toFloatOrNull() ?: 1f)
            } else null
            // The JSON key gridSpacing feeds the itemSpacing property.
            val gridSpacing = jsonObject.nullableString("gridSpacing")?.toIntOrNull() ?: 0
            val horizontalPadding =
                jsonObject.nullableString("horizontalPadding")?.toIntOrNull() ?: 0
            val filter =
                jsonObject.sliceJsonObject("filter")?.let { EmbeddedListModel.FilterModel.map(it) }
            val items =
                SectionModel.mapList(jsonObject)
            val headerItemsJson = jsonObject.sliceJSONObjectList("headerItems")
            val headerItems = headerItemsJson?.map { ComponentType.getComponentModel(jsonObject = it) }
            val margin =
                jsonObject.sliceJsonObject("margin")?.let { PaddingModel.map(it) }
            // Read as an int, while the other numeric keys are read as strings.
            val columns = jsonObject.nullableInt("columns") ?: 1
            val nextPageUrl = jsonObject.nullableString("nextPageUrl")
            // Arguments are positional, so their order must match the constructor.
            return EmbeddedGridModel(
                tags, name, id, height, aspectRatio, horizontalPadding, filter, items, margin, gridSpacing, nextPageUrl,
                headerItems, columns
            )
        }
    }

    override val type: ComponentType = ComponentType.EmbeddedList
    override val hint: String? = null
    override val fieldType: FieldType = FieldType.ReorderableList
    override val readOnly: Boolean = true
    override val label: String? = null
    override val updateForm: String? = null
    override val validation: ValidationModel? = null
    override val valueConditions: ConditionsModel? = null
    override val visibleConditions: ConditionsModel? = null
}
