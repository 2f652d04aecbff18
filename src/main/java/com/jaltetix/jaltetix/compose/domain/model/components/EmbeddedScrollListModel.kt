/*
 * Builds a scrolling embedded-list component model from a JSON object. The companion map reads
 * scalar settings with fallback defaults and hands the filter, section, margin and validation
 * sub-objects to their own map functions. It then flattens the items of all sections into one list
 * and passes everything positionally to the constructor. The model reports itself as an
 * EmbeddedList component with a ReorderableList field type.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import android.os.Build
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ValidationModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import java.time.LocalDateTime
import org.json.JSONObject

data class EmbeddedScrollListModel(
    override val tags: List<String>?,
    override val id: String?,
    override val name: String,
    override val height: Int?,
    override val aspectRatio: Float?,
    override val horizontalPadding: Int,
    override val filter: EmbeddedListModel.FilterModel?,
    override val items: List<ComponentModel>?,
    override val margin: PaddingModel?,
    override val itemSpacing: Int,
    override val validation: ValidationModel?,
    override var nextPageUrl: String?,
    val isVertical: Boolean,
) : EmbeddedListModel {
    override val type = ComponentType.EmbeddedList
    override val fieldType = FieldType.ReorderableList

    /**
     * Non-null item ids rendered as a list string, e.g. ids "a" and "b" give "[a, b]". When items
     * is null the safe call yields null, whose toString gives "null".
     */
    override val value: String = this.items?.mapNotNull { it.id }.toString()

    override fun toString(): String {
        // The overridden toString lists only the constructor properties, so type, fieldType and
        // value do not appear in it.
        return "EmbeddedScrollListModel(tags=$tags, id=$id, name=$name, height=$height, aspectRatio=$aspectRatio, horizontalPadding=$horizontalPadding, filter=$filter, items=$items, margin=$margin, itemSpacing=$itemSpacing, validation=$validation, nextPageUrl=$nextPageUrl, isVertical=$isVertical)"
    }

    companion object {
        fun map(jsonObject: JSONObject): EmbeddedScrollListModel {
            val tags = jsonObject.nullableStringList("tags")
            // Without an "id" key, API 26+ uses the nanosecond field of the current time and older
            // devices use a random double, both as strings.
            val id = jsonObject.nullableString("id") ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) LocalDateTime.now().nano.toString()  else Math.random().toString()
            val name = jsonObject.nullableString("name") ?: ""

            val direction = jsonObject.nullableString("direction") ?: ""
            // Only the exact string "horizontal" makes the list horizontal, so a missing or
            // misspelled direction means vertical.
            val isVertical = direction != "horizontal"
            val height = jsonObject.nullableString("height")?.toIntOrNull()
            val aspectRatio = jsonObject.nullableString("aspectRatio") ?: ""
            // "16:9" splits to ["16","9"] and gives about 1.78. A missing key splits "" to [""],
            // giving 1/1 = 1.0.
            val aspectList = aspectRatio.split(":")
            // "width:height" becomes width / height, missing or invalid parts count as 1
            val aspectRatioFloat: Float? = if (aspectList.isNotEmpty()) {
                (aspectList.getOrNull(0)?.toFloatOrNull() ?: 1f) / (aspectList.getOrNull(1)?.toFloatOrNull() ?: 1f)
            } else null
            // A missing or non-integer spacing or padding falls back to 0, while a bad height
            // stays null.
            val itemSpacing = jsonObject.nullableString("itemSpacing")?.toIntOrNull() ?: 0
            val horizontalPadding = jsonObject.nullableString("horizontalPadding")?.toIntOrNull() ?: 0

            // map filter object
            val filterObject = jsonObject.sliceJsonObject("filter")
            val filter = filterObject?.let { EmbeddedListModel.FilterModel.map(filterObject) }
            // sections
            val sectionObjects = jsonObject.sliceJSONObjectList("sections")
            val sections = sectionObjects?.map { sectionObject ->
                EmbeddedListModel.SectionModel.map(sectionObject)
            }
            // items
            val items = sections?.flatMap {
                it.items
            }
            val marginObject = jsonObject.sliceJsonObject("margin")
            val margin = marginObject?.let { PaddingModel.map(marginObject) }
            val validationObject= jsonObject.sliceJsonObject("validation")
            val validationModel= validationObject?.let { ValidationModel.map(validationObject) }

            val nextPageUrl = jsonObject.nullableString("nextPageUrl")

            // Arguments are positional and must follow the constructor's parameter order.
            return EmbeddedScrollListModel(
                tags,
                id,
                name,
                height,
                aspectRatioFloat,
                horizontalPadding,
                filter,
                items,
                margin,
                itemSpacing,
                validationModel,
                nextPageUrl,
                isVertical,
            )
        }
    }
}
