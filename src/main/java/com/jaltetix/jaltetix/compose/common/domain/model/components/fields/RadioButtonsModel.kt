/*
 * Builds a radio-button form field from a JSON object. The companion map reads each key, fills
 * defaults for missing values, and hands validation, conditions and options to their own mappers.
 * The nested RadioOption mapper reads the "options" key, trying the string-list form first and the
 * object form second. The component type is fixed to NotImplemented, and fieldType is what marks
 * the field as radio buttons.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableListOfStringList
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class RadioButtonsModel(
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
    val options: List<RadioOption>,
    val margin: PaddingModel,
): FieldModel {
    /**
     * This is NotImplemented for every instance, whatever the JSON holds.
     */
    override val type = ComponentType.NotImplemented
    override val fieldType = FieldType.RadioButtons

    companion object {
        fun map(jsonObject: JSONObject): RadioButtonsModel {
            val tags = jsonObject.nullableStringList("tags")
            // With no id, each call makes a new random UUID, so mapping the same JSON twice gives
            // models that are not equal.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            // A missing name or value becomes an empty string, never null.
            val name = jsonObject.nullableString("name") ?: ""
            val inputValue = jsonObject.nullableString("value") ?: ""
            val validation = jsonObject.sliceJsonObject("validation")?.let {
                // Validation is mapped with the RadioButtons field type passed in explicitly.
                ValidationModel.map(FieldType.RadioButtons, it)
            }
            val visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.let {
                ConditionsModel.map(it)
            }
            val valueConditions = jsonObject.sliceJsonObject("valueIf")?.let {
                ConditionsModel.map(it)
            }
            // Only a reload-with-param controller yields an update URL
            val updateForm = jsonObject.sliceJsonObject("onUpdate")?.let {
                val controller = it.nullableString("controller")
                // For example, {"controller":"actions/reloadWithParam","url":"u"} gives "u". Any
                // other controller, or no onUpdate key, gives null.
                return@let if (controller == "actions/reloadWithParam") it.nullableString("url") else null
            }
            val hint = jsonObject.nullableString("hint")
            // This reads the lowercase key "readonly" and defaults to false when it is absent.
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            val label = jsonObject.nullableString("label")
            val options = RadioOption.mapList(jsonObject)
            // The margin is never read from the JSON, so every instance gets these same fixed
            // values.
            val margin = PaddingModel(14, null, null, null, 6, null, null, null, null)

            return RadioButtonsModel(
                tags = tags,
                id = id,
                name = name,
                value = inputValue,
                validation = validation,
                visibleConditions = visibleConditions,
                valueConditions = valueConditions,
                updateForm = updateForm,
                label = label,
                hint = hint,
                readOnly = readOnly,
                options = options,
                margin = margin
            )
        }
    }

    /**
     * Only the object form of the options sets icon. The list form always leaves it null.
     */
    data class RadioOption(
        val id: String,
        val label: String,
        val icon: IconModel? = null,
    ) {
        companion object {
            // Options come either as [id, label] string lists or as objects with id, title and icon
            fun mapList(jsonObject: JSONObject): List<RadioOption> {
                // The object form runs only when the list parse returns null. A list result that
                // is empty, or whose entries were all dropped, stops the fallback. If both forms
                // give null, the result is an empty list.
                return (
                    (
                        jsonObject.nullableListOfStringList("options")?.mapNotNull {
                            // The first and last elements are used and any middle ones are
                            // ignored. ["a","b","c"] gives id "a" and label "c", and ["a"] gives
                            // "a" for both.
                            val first = it.firstOrNull()
                            val last = it.lastOrNull()
                            if (first != null && last != null) {
                                RadioOption(
                                    id = first,
                                    label = last,
                                    icon = null,
                                )
                            } else {
                                // Empty inner lists fall through to here and are dropped by
                                // mapNotNull.
                                null
                            }
                        }
                    ) ?: (
                        jsonObject.sliceJSONObjectList("options")?.mapNotNull {
                            val id = it.nullableString("id")
                            val title = it.nullableString("title")
                            // Objects missing either id or title are dropped, and an icon is never
                            // required.
                            if (id != null && title != null) {
                                RadioOption(
                                    id = id,
                                    label = title,
                                    icon = it.sliceJsonObject("icon")?.let {
                                        IconModel.map(it)
                                    },
                                )
                            } else {
                                null
                            }
                        }
                    )
                ) ?: emptyList()
            }
        }
    }
}
