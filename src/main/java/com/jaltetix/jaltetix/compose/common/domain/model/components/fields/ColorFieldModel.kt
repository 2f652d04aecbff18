/*
 * Builds a color-picker field model from a single JSON object. The companion map reads each key,
 * substitutes a default wherever a key is missing, and passes the results into the immutable data
 * class. Nested validation and condition objects are handed to ValidationModel.map and
 * ConditionsModel.map, while the onUpdate object is reduced to one URL string. The layout margin
 * is fixed in code and is not read from JSON.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class ColorFieldModel (
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val value: String,
    override val validation: ValidationModel?,
    override val visibleConditions: ConditionsModel?,
    override val valueConditions: ConditionsModel?,
    override val updateForm: String?,
    override val label: String?,
    override val hint: String?,
    override val readOnly: Boolean,
    val margin: PaddingModel,
) : FieldModel {
    override val type: ComponentType = ComponentType.NotImplemented
    /**
     * This is the value that marks the model as a color field, since type stays at NotImplemented.
     */
    override val fieldType: FieldType = FieldType.Color

    companion object {
        fun map(jsonObject: JSONObject): ColorFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id becomes a random UUID, so mapping the same JSON twice yields different
            // ids and models that are not equal.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            val label: String? = jsonObject.nullableString("label")
            // The "value" key wins over "color". For example, {"color":"#000000"} gives "#000000",
            // and a JSON object with neither key gives "#FFFFFF".
            val value = jsonObject.nullableString("value") ?: jsonObject.nullableString("color") ?: "#FFFFFF"
            val validation = jsonObject.sliceJsonObject("validation")?.let {
                ValidationModel.map(FieldType.Color, it)
            }
            val visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.let {
                ConditionsModel.map(it)
            }
            val valueConditions = jsonObject.sliceJsonObject("valueIf")?.let {
                ConditionsModel.map(it)
            }
            // updateForm holds the onUpdate "url" only when "controller" is exactly
            // "actions/reloadWithParam". Any other controller, a missing url, or a missing
            // onUpdate leaves it null.
            val updateForm = jsonObject.sliceJsonObject("onUpdate")?.let { onUpdate ->
                onUpdate.nullableString("controller")
                    ?.takeIf { it == "actions/reloadWithParam" }
                    ?.let { onUpdate.nullableString("url") }
            }
            val hint = jsonObject.nullableString("hint")
            // The key is spelled "readonly" in lowercase. When it is absent, the field is
            // editable.
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            // The margin is the same for every color field, whatever the JSON contains.
            val margin = PaddingModel(14, bottom = 6)
            return ColorFieldModel(
                tags = tags,
                id = id,
                name = name,
                value = value,
                validation = validation,
                visibleConditions = visibleConditions,
                valueConditions = valueConditions,
                updateForm = updateForm,
                label = label,
                hint = hint,
                readOnly = readOnly,
                margin = margin,
            )
        }
    }
}
