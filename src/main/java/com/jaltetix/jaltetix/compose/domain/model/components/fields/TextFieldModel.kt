/*
 * Builds a text-field model from a JSON object. The companion `map` reads tags, id, label and
 * placeholder as nullable strings, and maps a nested validation object through
 * `ValidationModel.map` when one is present. The immutable result implements `FieldModel` with a
 * fixed field type, and its margin does not come from the JSON.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.fields

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ValidationModel
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

internal data class TextFieldModel(
    override val tags: List<String>?,
    override val id: String?,

    override val name: String,

    override val value: String,

    override val validation: ValidationModel?,

    val label: String?,
    val placeholder: String?,

    val margin: PaddingModel,
) : FieldModel {
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.TextField
    companion object {
        fun map(jsonObject: JSONObject): TextFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")

            // `name` and `value` fall back to an empty string, so the non-null constructor
            // parameters are always filled even when the JSON lacks those keys.
            val name = jsonObject.nullableString("name") ?: ""
            val label = jsonObject.nullableString("label")
            val placeholder = jsonObject.nullableString("placeholder")

            val value = jsonObject.nullableString("value") ?: ""

            val validationJson = jsonObject.sliceJsonObject("validation")
            // `validation` stays null unless `sliceJsonObject` returns an object; only then is
            // `ValidationModel.map` called.
            val validation = validationJson?.let { ValidationModel.map(it) }

            // Fixed margin: first two padding values set, the rest left at their defaults
            val margin = PaddingModel(14, 8)

            return TextFieldModel(
                tags = tags,
                id = id,
                label = label,
                name = name,
                placeholder = placeholder,
                value = value,
                validation = validation,
                margin = margin
            )
        }
    }
}
