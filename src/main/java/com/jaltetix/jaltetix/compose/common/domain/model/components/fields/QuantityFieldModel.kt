/*
 * Builds an immutable quantity field description from a JSON object. The companion's map reads
 * each key through nullable helpers and fills defaults for missing ones. It hands the nested
 * validation, visibleIf and valueIf objects to their own mappers and keeps the onUpdate url only
 * for one controller value. The result implements FieldModel, with its type properties fixed in
 * the class rather than read from JSON.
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

data class QuantityFieldModel(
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
    val placeholder: String?,
    val margin: PaddingModel
) : FieldModel {
    /**
     * Both type values are the same constants for every instance, and nothing in map sets them.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Quantity

    companion object {
        fun map(jsonObject: JSONObject): QuantityFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // Without an "id" key a random UUID is generated, so mapping the same id-less JSON
            // twice gives two instances with different ids that are not equal.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            val label = jsonObject.nullableString("label")
            val placeholder = jsonObject.nullableString("placeholder")
            // A missing value becomes 0, so the stored text is "0", while a value of 5 is stored
            // as "5".
            val value = jsonObject.nullableInt("value") ?: 0

            val validationJsonObject = jsonObject.sliceJsonObject("validation")
            val validation = validationJsonObject?.let {
                // Validation is mapped with the Quantity field type passed in, and an absent
                // "validation" object leaves it null.
                ValidationModel.map(FieldType.Quantity, it)
            }

            val visibleIfConditionsJsonObject = jsonObject.sliceJsonObject("visibleIf")
            val visibleIfConditions = visibleIfConditionsJsonObject?.let {
                ConditionsModel.map(it)
            }

            val valueIfConditionsJsonObject = jsonObject.sliceJsonObject("valueIf")
            val valueIfConditions = valueIfConditionsJsonObject?.let {
                ConditionsModel.map(it)
            }

            // The update route is only used when the controller reloads the form with a parameter
            val onUpdateJsonObject = jsonObject.sliceJsonObject("onUpdate")
            val onUpdateController = onUpdateJsonObject?.nullableString("controller")
            // The match is exact, so a controller of "actions/submit" with a url still gives null,
            // as does a missing onUpdate object.
            val onUpdateRoute = if (onUpdateController == "actions/reloadWithParam")
                onUpdateJsonObject?.nullableString("url") else null


            val hint = jsonObject.nullableString("hint")

            // An absent "readonly" key leaves the field editable.
            val isReadOnly = jsonObject.nullableBoolean("readonly") ?: false
            // The margin is built the same for every field and ignores any margin data in the
            // JSON.
            val margin = PaddingModel(14, null, null, null, 6)

            return QuantityFieldModel(
                tags = tags,
                id = id,
                name = name,
                value = value.toString(),
                validation = validation,
                visibleConditions = visibleIfConditions,
                valueConditions = valueIfConditions,
                updateForm = onUpdateRoute,
                label = label,
                hint = hint,
                readOnly = isReadOnly,
                placeholder = placeholder,
                margin = margin,
            )
        }
    }
}
