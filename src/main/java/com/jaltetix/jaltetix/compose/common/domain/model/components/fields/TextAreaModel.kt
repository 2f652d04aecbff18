/*
 * Builds a single-line text field model from a JSON object. The companion map reads each key
 * through the nullable helpers, substitutes defaults where a helper returns null, and calls the
 * constructor once with the results. The nested "validation", "visibleIf" and "valueIf" objects
 * are delegated to ValidationModel.map and ConditionsModel.map. The "onUpdate" object contributes
 * a URL only for one specific controller. The model keeps the component type NotImplemented and
 * identifies itself through fieldType.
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

data class TextAreaModel(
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
) : FieldModel {
    /**
     * The component type stays NotImplemented; the text-area kind is carried by fieldType instead.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.TextArea

    companion object {
        fun map(jsonObject: JSONObject): TextAreaModel {
            val tags = nullableStringList(jsonObject, "tags")
            // A missing id becomes a fresh random UUID, so mapping the same id-less JSON twice
            // gives two models that differ in id and are not equal.
            val id: String = nullableString(jsonObject, "id") ?: UUID.randomUUID().toString()
            // name and value fall back to an empty string, so they are never null, unlike label
            // and placeholder.
            val name: String = nullableString(jsonObject, "name") ?: ""
            val label: String? = nullableString(jsonObject, "label")
            val placeholder: String? = nullableString(jsonObject, "placeholder")
            val value: String = nullableString(jsonObject, "value") ?: ""
            val validation: ValidationModel? =
                    sliceJsonObject(jsonObject, "validation")?.let {
                        // Passing FieldType.TextArea tells the validation parser which kind of
                        // field its rules belong to.
                        ValidationModel.map(FieldType.TextArea, it)
                    }
            val visibleConditions: ConditionsModel? =
                    sliceJsonObject(jsonObject, "visibleIf")?.let { ConditionsModel.map(it) }
            val valueConditions: ConditionsModel? =
                    sliceJsonObject(jsonObject, "valueIf")?.let { ConditionsModel.map(it) }
            val onUpdate: JSONObject? = sliceJsonObject(jsonObject, "onUpdate")

            // updateForm is only set when onUpdate exists and its controller is exactly
            // "actions/reloadWithParam"; {"controller":"actions/reloadWithParam","url":"u"} gives
            // "u", while any other controller, or a matching one without url, gives null.
            val updateForm = onUpdate?.takeIf {
                nullableString(it, "controller") == "actions/reloadWithParam"
            }?.let { nullableString(it, "url") }

            val hint = nullableString(jsonObject, "hint")
            // The JSON key is lowercase "readonly"; when the helper yields null the field is
            // editable (false).
            val readOnly: Boolean = nullableBoolean(jsonObject, "readonly") ?: false
            // Margin ignores the JSON entirely, so every text area gets this same PaddingModel.
            val margin = PaddingModel(14, null, null, null, 6)

            // Arguments are positional, so this order must track the constructor: value precedes
            // validation and updateForm precedes label.
            return TextAreaModel(
                    tags,
                    id,
                    name,
                    value,
                    validation,
                    visibleConditions,
                    valueConditions,
                    updateForm,
                    label,
                    hint,
                    readOnly,
                    placeholder,
                    margin
            )
        }
    }
}
