/*
 * Builds a single-line text field model from a JSON object. Its mapping mirrors the text area's
 * key for key, differing only in the FieldType it reports and passes to validation. Missing keys
 * get defaults, nested condition and validation objects go to their own mappers, and the update
 * URL comes from "onUpdate" under one controller name.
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

data class TextFieldModel(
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
     * Rendering identity comes from fieldType; the component type is left NotImplemented.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.TextField

    companion object {
        fun map(jsonObject: JSONObject): TextFieldModel {
            val tags = nullableStringList(jsonObject, "tags")
            // An absent id is replaced by a random UUID, so repeated maps of id-less JSON never
            // produce equal models.
            val id: String = nullableString(jsonObject, "id") ?: UUID.randomUUID().toString()
            val name: String = nullableString(jsonObject, "name") ?: ""
            val label: String? = nullableString(jsonObject, "label")
            val placeholder: String? = nullableString(jsonObject, "placeholder")
            // The value defaults to an empty string instead of null.
            val value: String = nullableString(jsonObject, "value") ?: ""
            val validation: ValidationModel? =
                    sliceJsonObject(jsonObject, "validation")?.let {
                        // FieldType.TextField is handed to the validation mapper so rules are
                        // parsed for this field kind.
                        ValidationModel.map(FieldType.TextField, it)
                    }
            val visibleConditions: ConditionsModel? =
                    sliceJsonObject(jsonObject, "visibleIf")?.let { ConditionsModel.map(it) }
            val valueConditions: ConditionsModel? =
                    sliceJsonObject(jsonObject, "valueIf")?.let { ConditionsModel.map(it) }
            val onUpdate: JSONObject? = sliceJsonObject(jsonObject, "onUpdate")

            // A controller other than "actions/reloadWithParam", a missing onUpdate, or a missing
            // url each leaves updateForm null.
            val updateForm = onUpdate?.takeIf {
                nullableString(it, "controller") == "actions/reloadWithParam"
            }?.let { nullableString(it, "url") }

            val hint = nullableString(jsonObject, "hint")
            // Reads the lowercase "readonly" key and treats a null result as false.
            val readOnly: Boolean = nullableBoolean(jsonObject, "readonly") ?: false
            // A fixed margin, not read from JSON, identical to the text area's.
            val margin = PaddingModel(14, null, null, null, 6)

            // Positional arguments must stay in constructor order, with placeholder and margin
            // last.
            return TextFieldModel(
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
