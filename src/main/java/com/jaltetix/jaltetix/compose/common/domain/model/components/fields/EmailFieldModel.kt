/*
 * Turns one field's JSON object into an immutable email-field model that other code can handle
 * through the FieldModel interface. The companion map reads each key with the nullable helpers and
 * falls back to defaults where a key is absent. It slices the nested objects for validation,
 * visibility and value conditions and hands them to their own mappers. The model reports
 * FieldType.Email, carries a fixed margin, and keeps its component type as NotImplemented.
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

data class EmailFieldModel (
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
     * The component type stays NotImplemented, so fieldType, not type, is what marks this model as
     * an email field.
     */
    override val type = ComponentType.NotImplemented
    override val fieldType = FieldType.Email

    companion object {
        fun map(jsonObject: JSONObject) : EmailFieldModel {
            val tags = nullableStringList(jsonObject, "tags")
            // A missing id gets a random UUID, so mapping the same id-less JSON twice yields two
            // models with different ids that are not equal.
            val id = nullableString(jsonObject,"id") ?: UUID.randomUUID().toString()
            // A missing name becomes an empty string rather than null, matching the non-null
            // property in the interface; value below is handled the same way.
            val name = nullableString(jsonObject,"name") ?: ""
            val label = nullableString(jsonObject,"label")
            val placeholder = nullableString(jsonObject,"placeholder")
            val value = nullableString(jsonObject,"value") ?: ""
            // FieldType.Email is passed so the validation mapper receives the field kind; an
            // absent "validation" object leaves validation null.
            val validation = sliceJsonObject(jsonObject, "validation")?.let {
                ValidationModel.map(FieldType.Email, it) }
            val visibleConditions = sliceJsonObject(jsonObject, "visibleIf")?.let {
                ConditionsModel.map(it) }
            val valueConditions = sliceJsonObject(jsonObject, "valueIf")?.let {
                ConditionsModel.map(it) }
            // The value is set only when onUpdate's controller is exactly
            // "actions/reloadWithParam", and then it holds onUpdate's url, which may itself be
            // null. Any other controller, or a missing onUpdate, gives null.
            val updateForm = sliceJsonObject(jsonObject, "onUpdate")?.let {
                if (nullableString(it, "controller") == "actions/reloadWithParam")
                    nullableString(it, "url") else null }
            val hint = nullableString(jsonObject, "hint")
            // The key is read as lowercase "readonly", and the value defaults to false when
            // absent.
            val readOnly = nullableBoolean(jsonObject, "readonly") ?: false
            // The margin ignores the JSON, so every email field gets this same fixed PaddingModel.
            val margin = PaddingModel(14, null, null, null, 6)

            return EmailFieldModel(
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
                placeholder = placeholder,
                margin = margin
            )
        }
    }
}
