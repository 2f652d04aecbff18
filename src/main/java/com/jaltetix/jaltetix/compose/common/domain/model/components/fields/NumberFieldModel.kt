/*
 * Builds a NumberFieldModel from a server JSON object through the companion map function, reading
 * each key with the nullable helpers and substituting defaults where they yield null. Besides the
 * common FieldModel data it carries precision, prefix and placeholder for number entry, while the
 * margin is fixed in code. Unlike the location field, the value is read as a plain string rather
 * than a nested object.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class NumberFieldModel(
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
    val precision: Int,
    val prefix: String?,
    val placeholder: String?,
    val margin: PaddingModel
) : FieldModel {

    /**
     * fieldType marks this as a number field while type stays NotImplemented; neither is a
     * constructor parameter.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Number

    companion object {
        fun map(jsonObject: JSONObject): NumberFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id is replaced with a random UUID, so each call on id-less JSON gives a
            // new id.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name").orEmpty()
            val label = jsonObject.nullableString("label")
            // Precision falls back to 0 when the key yields no integer; prefix and placeholder
            // simply stay null.
            val precision = jsonObject.nullableInt("precision") ?: 0
            val prefix = jsonObject.nullableString("prefix")
            val placeholder = jsonObject.nullableString("placeholder")
            // The value is read directly as a string; a null result becomes the empty string.
            val value = jsonObject.nullableString("value").orEmpty()
            val validation =
                jsonObject.sliceJsonObject("validation")?.let { validationJsonObject ->
                    ValidationModel.map(
                        FieldType.Number,
                        validationJsonObject
                    )
                }
            val visibleConditions =
                jsonObject.sliceJsonObject("visibleIf")?.let(ConditionsModel::map)
            val valueConditions = jsonObject.sliceJsonObject("valueIf")?.let(ConditionsModel::map)
            val onUpdate = jsonObject.sliceJsonObject("onUpdate")
            // For onUpdate {"controller":"actions/reloadWithParam","url":"u"} updateForm becomes
            // "u"; any other controller gives null.
            val updateUrl = onUpdate?.let {
                if (it.nullableString("controller") == "actions/reloadWithParam") {
                    it.nullableString("url")
                } else {
                    null
                }
            }
            val hint = jsonObject.nullableString("hint")
            // The key is lowercase "readonly"; without it the field is editable.
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            // The margin is constant, left 14 and top 6, for every number field.
            val margin = PaddingModel(
                left = 14,
                top = 6,
            )

            // Named arguments are used, so the order here differs from the constructor's without
            // effect.
            return NumberFieldModel(
                tags = tags,
                id = id,
                name = name,
                value = value,
                validation = validation,
                visibleConditions = visibleConditions,
                valueConditions = valueConditions,
                updateForm = updateUrl,
                label = label,
                hint = hint,
                readOnly = readOnly,
                margin = margin,
                placeholder = placeholder,
                prefix = prefix,
                precision = precision
            )
        }
    }
}
