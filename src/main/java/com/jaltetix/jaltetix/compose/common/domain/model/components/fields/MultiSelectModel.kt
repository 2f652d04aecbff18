/*
 * Converts a multi-select form field from JSON into a display-ready model. The companion map reads
 * identity, value and validation from the JSON, builds the option list through
 * MultiSelectOptionModel.mapList, and attaches fixed styling for the label, margin, padding and
 * border taken from the theme. Each option arrives as a positional string list, which map turns
 * into an id, a styled caption and a cropped image.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ValidationModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableListOfStringList
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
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
    val border: BorderModel,
) : FieldModel {
    /**
     * Reports NotImplemented as its component type, while fieldType still identifies it as a
     * multi-select field.
     */
    override val type: ComponentType
        get() = ComponentType.NotImplemented

    override val fieldType: FieldType = FieldType.MultiSelect

    data class MultiSelectOptionModel(
        val id: Int?,
        val name: TextModel?,
        val image: ImageModel?,
    ) {
        companion object {
            /**
             * Keeps only options whose first entry parses as an Int; when the options list is null
             * the result is empty.
             */
            fun mapList(jsonObject: JSONObject): List<MultiSelectOptionModel> {
                return buildList {
                    jsonObject.nullableListOfStringList("options")?.forEach {
                        val multiSelectOption = map(it)
                        // For example ["7","Red","url"] is kept with id 7, while ["x","Red"] is
                        // dropped because "x" is not an integer.
                        if (multiSelectOption.id != null) add(multiSelectOption)
                    }
                }
            }

            /**
             * Reads entries by position: 0 is the id, 1 the caption text, 2 the image URL; missing
             * positions become null instead of throwing, so short lists still map.
             */
            fun map(params: List<String>): MultiSelectOptionModel {
                val id = params.getOrNull(0)?.toIntOrNull()
                val name = params.getOrNull(1)
                val image = params.getOrNull(2)

                return MultiSelectOptionModel(
                    id = id,
                    name = TextModel(
                        text = name,
                        margin = PaddingModel(
                            start = 4,
                            top = 8,
                        ),
                        textAlign = TextAlign.Start,
                        fontWeight = typography.labelLarge.fontWeight,
                        fontSize = typography.labelLarge.fontSize,
                        color = defaultFontColor
                    ),
                    image = ImageModel(
                        imageUrl = image,
                        imageScale = ContentScale.Crop
                    )
                )
            }
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): MultiSelectModel {
            return MultiSelectModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),

                name = jsonObject.nullableString("name") ?: "",
                value = (jsonObject.nullableStringList("value") ?: emptyList()).toString(),
                validation = jsonObject.sliceJsonObject("validation")?.let { ValidationModel.map(it) },

                options = MultiSelectOptionModel.mapList(jsonObject),
                label = TextModel(
                    text = jsonObject.nullableString("label"),
                    textAlign = TextAlign.Start,
                    fontWeight = typography.labelMedium.fontWeight,
                    fontSize = typography.labelMedium.fontSize,
                    color = defaultFieldColor,
                    margin = PaddingModel(
                        bottom = 4
                    )
                ),

                margin = PaddingModel(
                    start = 14,
                    end = 12
                ),
                padding = PaddingModel(
                    start = 14,
                    top = 8
                ),
                border = BorderModel(
                    width = 1,
                    color = defaultFieldColor,
                    corner = 8
                )
            )
        }
    }
}
