/*
 * Builds a hidden form field from a JSON object. The companion `map` reads tags, id, name, value,
 * the `validation` object and the `valueIf` conditions. Every other `FieldModel` member is fixed
 * in the class body, so callers cannot change it through JSON.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import java.util.UUID
import org.json.JSONObject

data class HiddenFieldModel (
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val value: String,
    override val validation: ValidationModel?,
    override val valueConditions: ConditionsModel?
): FieldModel {
    /**
     * These overrides are constants: the field is always read-only, has no visibility conditions,
     * no update target, no hint and no label, whatever the JSON holds.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Hidden
    override val readOnly: Boolean = true
    override val visibleConditions: ConditionsModel? = null
    override val updateForm: String? = null
    override val hint: String? = null
    override val label: String? = null

    companion object {
        /**
         * A missing `id` gets a fresh random UUID, so mapping the same JSON twice gives two
         * different ids; a missing name or value becomes an empty string.
         */
        fun map(jsonObject: JSONObject): HiddenFieldModel {
            return HiddenFieldModel(
                tags = nullableStringList(jsonObject, "tags"),
                id = nullableString(jsonObject, "id") ?: UUID.randomUUID().toString(),
                name = nullableString(jsonObject, "name") ?: "",
                value = nullableString(jsonObject, "value") ?: "",
                validation = sliceJsonObject(jsonObject, "validation")?.let {
                    // Validation rules are mapped with `FieldType.Hidden`, so they are parsed as
                    // the hidden field type rather than whatever the JSON claims.
                    ValidationModel.map(FieldType.Hidden, it)
                },
                valueConditions = sliceJsonObject(jsonObject, "valueIf")?.let {
                    // The JSON key `valueIf` feeds `valueConditions`; `visibleIf` is not read
                    // here.
                    ConditionsModel.map(it)
                }
            )
        }
    }
}
