/*
 * Builds a URL form field from a JSON object and fills in defaults for absent keys. The nested
 * validation, visibleIf and valueIf objects are handed to ValidationModel and ConditionsModel. The
 * companion map reads every key through the nullable helpers, so a missing key becomes null or a
 * fixed fallback. Validation is built with FieldType.Url, so a required URL is judged by whether
 * its text is blank.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import java.util.UUID
import org.json.JSONObject

data class UrlFieldModel(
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
    val margin: PaddingModel,
):
    FieldModel
{
    companion object {
        fun map(jsonObject: JSONObject): UrlFieldModel {
            val tags = nullableStringList(jsonObject, "tags")
            // A missing id gets a fresh random UUID, so mapping the same id-less JSON twice yields
            // different ids and unequal data-class instances.
            val id = nullableString(jsonObject, "id") ?: UUID.randomUUID().toString()
            val name = nullableString(jsonObject, "name") ?: ""
            val label = nullableString(jsonObject, "label")
            val placeholder = nullableString(jsonObject, "placeholder")
            val value = nullableString(jsonObject, "value") ?: ""
            // Passing FieldType.Url makes a required check fail on null or blank text, while any
            // pattern regex is tested only against non-blank values.
            val validation = sliceJsonObject(jsonObject, "validation")?.let { ValidationModel.map(
                FieldType.Url, it
            ) }
            val visibleConditions = sliceJsonObject(jsonObject, "visibleIf")?.let { ConditionsModel.map(
                it
            ) }
            val valueConditions = sliceJsonObject(jsonObject, "valueIf")?.let { ConditionsModel.map(
                it
            ) }
            // updateForm holds the onUpdate url only when its controller is exactly
            // actions/reloadWithParam; any other controller, or no onUpdate object, leaves it
            // null.
            val updateForm = sliceJsonObject(jsonObject, "onUpdate")?.takeIf {
                nullableString(it, "controller") == "actions/reloadWithParam"
            }?.let { nullableString(it, "url") }
            val hint = nullableString(jsonObject, "hint")
            // The JSON key is lowercase readonly, and the field is editable when that key is
            // absent.
            val readOnly = nullableBoolean(jsonObject, "readonly") ?: false
            // The margin is fixed here for every URL field and is not read from the JSON.
            val margin = PaddingModel(14, null, null, null, 6)
            return UrlFieldModel(tags, id, name, value, validation, visibleConditions, valueConditions, updateForm, label, hint, readOnly, placeholder, margin)
        }
    }
    override val type = ComponentType.NotImplemented
    override val fieldType = FieldType.Url
}
