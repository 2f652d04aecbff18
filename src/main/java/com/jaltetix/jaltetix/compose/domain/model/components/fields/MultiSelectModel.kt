/*
 * Builds a multi-select field model from component JSON. map reads the tags, id, name, validation,
 * label text, selected values and options. It fills the label style, margins, padding and border
 * with fixed defaults. Options come from an "options" array of string lists;
 * MultiSelectOptionModel.map turns each list into an option, which is kept only when it has a
 * numeric id.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.fields

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.domain.model.components.common.BorderModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ValidationModel
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.nullableListOfStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.typography

import org.json.JSONObject

data class MultiSelectModel(
    override val tags: List<String>?,
    override val id: String?,
    override val name: String,
    override val value: String,
    override val validation: ValidationModel?,
    val options: List<MultiSelectOptionModel>,
    val label: TextModel?,
    val margin: PaddingModel,
    val padding: PaddingModel,
    val border: BorderModel
) : FieldModel {

    /**
     * Both kinds are fixed for every instance rather than read from the JSON.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.MultiSelect

    companion object {
        fun map(
            jsonObject: JSONObject
        ): MultiSelectModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // A missing name becomes an empty string, since name is non-null in FieldModel.
            val name = jsonObject.nullableString("name").orEmpty()
            val validation = jsonObject.sliceJsonObject("validation")?.let { ValidationModel.map(it) }
            val label = TextModel(
                value = jsonObject.nullableString("label"),
                textAlign = TextAlign.Start,
                fontWeight = typography.labelMedium.fontWeight,
                fontSize = typography.labelMedium.fontSize,
                color = defaultFieldColor,
                padding = PaddingModel(bottom = 4),
                maxLines = null
            )
            // The selected values are stored in the list's toString form: ["2", "5"] becomes "[2,
            // 5]", and a missing list becomes "[]".
            val value = jsonObject.nullableStringList("value").orEmpty().toString()
            val options = MultiSelectOptionModel.mapList(jsonObject)
            // Margin, padding and border are constants, not read from the JSON.
            val margin = PaddingModel(x = 14, top = 12)
            val padding = PaddingModel(x = 14, y = 8)
            val border = BorderModel(radius = 8, width = 1, color = defaultFieldColor)
            return MultiSelectModel(
                tags = tags,
                id = id,
                name = name,
                value = value,
                validation = validation,
                options = options,
                label = label,
                margin = margin,
                padding = padding,
                border = border
            )
        }
    }

    data class MultiSelectOptionModel(
        val id: Int?,
        val name: TextModel?,
        val image: ImageModel?
    ) {
        companion object {
            // Options without a numeric id are skipped
            fun mapList(jsonObject: JSONObject): List<MultiSelectOptionModel> {
                val options = mutableListOf<MultiSelectOptionModel>()
                // When nullableListOfStringList returns null, forEach is skipped and an empty list
                // is returned; kept options stay in JSON order.
                jsonObject.nullableListOfStringList("options")?.forEach {list ->
                    map(list).also {
                        val optionId = it.id
                        // Each option is built first and then filtered, so map runs even for
                        // entries that end up dropped.
                        if (optionId != null) options.add(it)
                    }
                }
                return options
            }
            fun map(list: List<String>): MultiSelectOptionModel {
                // Positions are fixed: index 0 is the id, 1 the text and 2 the image url. ["7",
                // "Red"] gives id 7, text "Red" and a null url; ["a", "Red"] gives a null id, so
                // mapList drops it.
                val id = list.getOrNull(0)?.toIntOrNull()
                val text = list.getOrNull(1)
                val image = list.getOrNull(2)
                // Every option gets a TextModel and an ImageModel even when its text or url is
                // null, with labelLarge styling and cropped images.
                return MultiSelectOptionModel(
                    id = id,
                    name = TextModel(
                        value = text,
                        textAlign = TextAlign.Start,
                        fontWeight = typography.labelLarge.fontWeight,
                        fontSize = typography.labelLarge.fontSize,
                        color = defaultFontColor,
                        padding = PaddingModel(x = 4, y = 8),
                        maxLines = null
                    ),
                    image = ImageModel(url = image, fit = ContentScale.Crop, border = null)
                )
            }
        }
    }
}
