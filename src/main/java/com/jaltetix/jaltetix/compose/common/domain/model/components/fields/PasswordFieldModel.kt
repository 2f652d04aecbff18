/*
 * Builds a password input field from a JSON object and exposes it through the FieldModel
 * interface. The companion map reads each key with nullable helpers and fills defaults for a
 * missing id, name, value and readonly flag. It hands nested validation and condition objects to
 * their own mappers and gives every instance the same fixed margin.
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

data class PasswordFieldModel(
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
     * The component type is always NotImplemented, so the password kind is carried only by
     * fieldType.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Password

    companion object {
        fun map(jsonObject: JSONObject): PasswordFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id gets a random UUID, so mapping the same JSON twice gives two different
            // ids.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            val label = jsonObject.nullableString("label")
            val placeholder = jsonObject.nullableString("placeholder")
            val value = jsonObject.nullableString("value") ?: ""
            // Validation rules are mapped as password rules, and an absent "validation" object
            // leaves this null.
            val validation = jsonObject.sliceJsonObject("validation")?.let { ValidationModel.map(FieldType.Password, it) }
            val visibleConditions =
                jsonObject.sliceJsonObject("visibleIf")?.let { ConditionsModel.map(it) }
            val valueConditions =
                jsonObject.sliceJsonObject("valueIf")?.let { ConditionsModel.map(it) }
            // Only a "reloadWithParam" update action yields a form update URL
            val updateForm =
                jsonObject.sliceJsonObject("onUpdate")?.let { update ->
                    val controller = update.nullableString("controller")
                    // A matching controller with no "url" key still yields null.
                    if (controller == "actions/reloadWithParam") {
                        update.nullableString("url")
                    } else {
                        null
                    }
                }
            val hint = jsonObject.nullableString("hint")

            // The JSON key is the lowercase "readonly", and when it is absent the field stays
            // editable.
            val readonly = jsonObject.nullableBoolean("readonly") ?: false
            // The margin is not read from the JSON, so every password field gets this padding.
            val margin = PaddingModel(14, null, null, null, 6)

            // The arguments are positional, so their order must follow the constructor, with
            // readonly before placeholder.
            return PasswordFieldModel(
                tags, id, name, value, validation,
                visibleConditions, valueConditions,
                updateForm, label, hint, readonly, placeholder, margin,
            )
        }
    }
}
