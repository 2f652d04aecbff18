/*
 * Turns a checkbox field's JSON description into an immutable CheckboxModel that fills the
 * FieldModel contract. The companion map reads each key in turn and hands nested sections to their
 * own mappers: ValidationModel, ConditionsModel, IconModel and BorderModel, plus mapAction for
 * onClick. It then passes the results to the constructor. Optional values stay null, while id,
 * name, value and readOnly get fallbacks so their non-null fields are always set.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import java.util.UUID

import org.json.JSONObject

/**
 * As a data class, equality compares all constructor values, so two models mapped from the same
 * JSON without an id are unequal because each gets its own generated id.
 */
data class CheckboxModel(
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
    val description: String?,
    val icon: IconModel?,
    val border: BorderModel?,
    val onClick: Action?,
    val margin: PaddingModel,
) : FieldModel {
    /**
     * Both kinds are constants rather than read from JSON, and FieldType.Checkbox is also what map
     * passes to ValidationModel.map.
     */
    override val type = ComponentType.NotImplemented
    override val fieldType = FieldType.Checkbox

    companion object {
        fun map(jsonObject: JSONObject): CheckboxModel {
            val tags = jsonObject.nullableStringList("tags")
            // A random UUID is generated on every call when no id string is found, so re-mapping
            // the same JSON yields a different id each time.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            // Empty-string fallbacks keep name and value non-null.
            val name = jsonObject.nullableString("name") ?: ""
            val value = jsonObject.nullableString("value") ?: ""
            // Each nested section is mapped only when sliceJsonObject returns an object, otherwise
            // the property stays null.
            val validation = jsonObject.sliceJsonObject("validation")
                ?.let { ValidationModel.map(FieldType.Checkbox, it) }
            val visibleConditions = jsonObject.sliceJsonObject("visibleIf")
                ?.let { ConditionsModel.map(it) }
            val valueConditions = jsonObject.sliceJsonObject("valueIf")
                ?.let { ConditionsModel.map(it) }

            val onUpdate = jsonObject.sliceJsonObject("onUpdate")
            // Only the exact controller actions/reloadWithParam yields the onUpdate url; any other
            // controller or no onUpdate gives null. Comparing with a non-null literal lets Kotlin
            // treat onUpdate as non-null inside the branch.
            val updateForm: String? =
                if (onUpdate?.nullableString("controller") == "actions/reloadWithParam")
                    onUpdate.nullableString("url")
                else
                    null

            val hint = jsonObject.nullableString("hint")
            // The JSON key is lowercase readonly, and a missing value means editable.
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            val label = jsonObject.nullableString("label")
            val description = jsonObject.nullableString("description")

            val icon = jsonObject.sliceJsonObject("icon")
                ?.let { IconModel.map(it) }

            val border = jsonObject.sliceJsonObject("border")
                ?.let { BorderModel.map(it) }

            val onClick = jsonObject.sliceJsonObject("onClick")
                ?.let { it.mapAction() }

            // Every checkbox gets this same fixed margin, since no margin key is read from the
            // input.
            val margin = PaddingModel(14, null, null, null, 6)

            return CheckboxModel(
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
                description = description,
                icon = icon,
                border = border,
                margin = margin,
                onClick = onClick
            )
        }
    }
}
