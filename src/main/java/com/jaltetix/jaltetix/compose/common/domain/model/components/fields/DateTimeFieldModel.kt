/*
 * Builds a date-and-time input field's description from a JSON object through the companion map,
 * which parses the same keys and applies the same defaults as the date field. Nested validation
 * and condition objects go to ValidationModel and ConditionsModel, and the data class implements
 * FieldModel with FieldType.DateTime. Styling is set in code, not read from the JSON.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import org.json.JSONObject
import java.util.UUID

data class DateTimeFieldModel(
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
    val border: BorderModel,
) : FieldModel {
    /**
     * Every instance reports ComponentType.NotImplemented; the field's kind is carried by
     * fieldType as DateTime.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.DateTime

    companion object {
        fun map(jsonObject: JSONObject): DateTimeFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // Without an "id" key each call mints a new random UUID, so two parses of the same
            // object do not produce equal models.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            val label = jsonObject.nullableString("label")
            val value = jsonObject.nullableString("value") ?: ""
            val validation =
                jsonObject.sliceJsonObject("validation")?.let { ValidationModel.map(FieldType.DateTime, it) }
            val visibleConditions =
                jsonObject.sliceJsonObject("visibleIf")?.let { ConditionsModel.map(it) }
            val valueConditions =
                jsonObject.sliceJsonObject("valueIf")?.let { ConditionsModel.map(it) }
            // Only the "actions/reloadWithParam" controller is recognised, and its "url" becomes
            // updateForm. For example, a controller "actions/other" with any url yields null, as
            // does a missing "onUpdate" object.
            val updateForm = jsonObject.sliceJsonObject("onUpdate")?.let { onUpdate ->
                if (onUpdate.nullableString("controller") == "actions/reloadWithParam") {
                    onUpdate.nullableString("url")
                } else {
                    null
                }
            }
            val hint = jsonObject.nullableString("hint")
            // The lowercase "readonly" key decides editability, and a null result defaults to
            // false, which keeps the field editable.
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            // These values are fixed for every date-time field: a margin of 14 with a top of 6,
            // and a one-width border in defaultFieldColor whose first argument is 8.
            val margin = PaddingModel(all = 14, top = 6)
            val border = BorderModel(8, width = 1, color = defaultFieldColor)
            return DateTimeFieldModel(
                tags = tags,
                id = id,
                name = name,
                label = label,
                value = value,
                validation = validation,
                visibleConditions = visibleConditions,
                valueConditions = valueConditions,
                updateForm = updateForm,
                hint = hint,
                readOnly = readOnly,
                margin = margin,
                border = border
            )
        }
    }
}
