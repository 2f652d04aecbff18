/*
 * Builds a date input field's description from a JSON object through the companion map. map reads
 * each key, fills in defaults for missing ones, and passes nested "validation", "visibleIf" and
 * "valueIf" objects to ValidationModel and ConditionsModel. The resulting data class implements
 * FieldModel and reports FieldType.Date. Its margin and border styling is fixed and cannot be set
 * from the JSON.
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

data class DateFieldModel(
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
     * ComponentType is NotImplemented for every instance, so date fields are told apart from other
     * fields by fieldType instead.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Date

    companion object {
        fun map(jsonObject: JSONObject): DateFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id gets a fresh random UUID, so mapping the same id-less JSON twice gives
            // two models whose ids differ, and they are not equal as data classes.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            val label = jsonObject.nullableString("label")
            val value = jsonObject.nullableString("value") ?: ""
            val validation =
                jsonObject.sliceJsonObject("validation")?.let { ValidationModel.map(FieldType.Date, it) }
            val visibleConditions =
                jsonObject.sliceJsonObject("visibleIf")?.let { ConditionsModel.map(it) }
            val valueConditions =
                jsonObject.sliceJsonObject("valueIf")?.let { ConditionsModel.map(it) }
            // updateForm is filled only when "onUpdate" names the controller
            // "actions/reloadWithParam", and then it holds that object's "url". For example,
            // {"controller":"actions/reloadWithParam","url":"u1"} gives "u1", while any other
            // controller or a missing url gives null.
            val updateForm = jsonObject.sliceJsonObject("onUpdate")?.let { onUpdate ->
                if (onUpdate.nullableString("controller") == "actions/reloadWithParam") {
                    onUpdate.nullableString("url")
                } else {
                    null
                }
            }
            val hint = jsonObject.nullableString("hint")
            // The key read is lowercase "readonly"; when it yields null the field stays editable
            // (false).
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            // Margin and border are constants that ignore the JSON: 14 on all sides except a top
            // of 6, and a border of width 1 in defaultFieldColor with 8 as its first argument.
            val margin = PaddingModel(all = 14, top = 6)
            val border = BorderModel(8, width = 1, color = defaultFieldColor)
            return DateFieldModel(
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
