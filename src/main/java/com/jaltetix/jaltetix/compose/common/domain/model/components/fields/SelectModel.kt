/*
 * Builds a select or multi-select form field model from a JSON object, filling absent keys with
 * defaults. SelectModel.map reads the field's settings, adds fixed styling for the label, margin,
 * padding and border, and passes the same JSON to SelectOptionModel.mapList, which turns each
 * entry under "options" into an option model through SelectOptionModel.map. The FieldType argument
 * passed to both changes how the stored value is written and how option text is padded and
 * line-limited.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableListOfStringList
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import org.json.JSONObject
import java.util.UUID

data class SelectModel(
    override val fieldType: FieldType,
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val value: String,
    override val validation: ValidationModel?,
    override val visibleConditions: ConditionsModel?,
    override val valueConditions: ConditionsModel?,
    override val updateForm: String?,
    override val hint: String?,
    override val readOnly: Boolean,
    val options: List<SelectOptionModel>,
    val labelModel: TextModel?,
    val placeholder: String,
    val margin: PaddingModel,
    val padding: PaddingModel,
    val border: BorderModel,
) : FieldModel {

    /**
     * Fixed for every instance; the label text from JSON is carried in labelModel instead of this
     * property.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val label: String? = null

    companion object {
        fun map(
            jsonObject: JSONObject,
            type: FieldType
        ): SelectModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id becomes a random UUID, so mapping the same id-less JSON twice gives two
            // models that are not equal.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            // For MultiSelect the value is kept as the list's string form, e.g. ["a","b"] becomes
            // "[a, b]", and an absent list becomes "[]". Other types keep the raw string or "".
            val value = if (type == FieldType.MultiSelect) {
                jsonObject.nullableStringList("value").run {
                    if (this == null) "[]" else this.toString()
                }
            } else {
                jsonObject.nullableString("value") ?: ""
            }
            // Each nested block is mapped only when its key slices to an object; otherwise the
            // property stays null.
            val validation = jsonObject.sliceJsonObject("validation")?.run {
                ValidationModel.map(type, this)
            }
            val visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.run {
                ConditionsModel.map(this)
            }
            val valueConditions = jsonObject.sliceJsonObject("valueIf")?.run {
                ConditionsModel.map(this)
            }
            // updateForm is set only when onUpdate.controller equals exactly
            // "actions/reloadWithParam", and then holds its url, which may itself be null. Any
            // other controller gives null.
            val updateForm = jsonObject.sliceJsonObject("onUpdate")?.run {
                val controller = nullableString("controller")
                if (controller == "actions/reloadWithParam")
                    nullableString("url")
                else null
            }
            val hint = jsonObject.nullableString("hint")
            // Read from the lowercase "readonly" key and defaults to false when absent.
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            val label = jsonObject.nullableString("label")
            // The label style is built even when label is null, so labelModel is never null here
            // despite its nullable type.
            val labelModel = TextModel(
                value = label,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Medium,
                fontSize = typography.labelMedium.fontSize,
                color = defaultFontColor,
                padding = PaddingModel(14, null, null, null, null, 4),
                maxLines = 3,
            )
            val placeholder = jsonObject.nullableString("placeholder") ?: "Tap to select"
            // Options get the field type so their padding and line limits match single or multi
            // select.
            val options = SelectOptionModel.mapList(jsonObject, type)
            val margin = PaddingModel(14, null, null, null, 6)
            val padding = PaddingModel(14, null, 8)
            val border = BorderModel(
                radius = 8,
                width = 1,
                color = defaultFieldColor
            )
            return SelectModel(
                fieldType = type,
                tags = tags,
                id = id,
                name = name,
                value = value,
                validation = validation,
                visibleConditions = visibleConditions,
                valueConditions = valueConditions,
                updateForm = updateForm,
                hint = hint,
                readOnly = readOnly,
                labelModel = labelModel,
                placeholder = placeholder,
                options = options,
                margin = margin,
                padding = padding,
                border = border
            )
        }
    }

    data class SelectOptionModel(
        val id: String?,
        val name: TextModel?,
        val image: ImageModel?,
    ) {
        companion object {
            fun mapList(
                jsonObject: JSONObject,
                type: FieldType
            ): List<SelectOptionModel> {
                val result = mutableListOf<SelectOptionModel>()
                // Options are either [id, name, image] lists or plain ids
                val options: List<List<String>>? =
                    jsonObject.nullableListOfStringList("options")
                        ?: jsonObject.nullableStringList("options")?.map { listOf(it) }

                options?.forEach {
                    val selectOption = map(it, type)
                    // Entries without an id are dropped, e.g. an empty inner list [] maps to a
                    // null id and is skipped.
                    if (selectOption.id != null) {
                        result.add(selectOption)
                    }
                }

                return result
            }

            fun map(
                params: List<String>,
                type: FieldType
            ): SelectOptionModel {
                // Positions are fixed: 0 is the id, 1 the display name, 2 the image. Missing
                // positions become null.
                val id = params.getOrNull(0)
                val name = params.getOrNull(1)
                val image = params.getOrNull(2)
                // Text indent is 8 when an image is shown, else 4 for MultiSelect, else 0. For
                // example, a multi-select option with no image gets 4.
                val paddingStart =
                    if (image != null) 8 else if (type == FieldType.MultiSelect) 4 else 0
                // The shown text falls back to the id when no name is given. Multi-select options
                // are cut to one line, while others have no line limit.
                val nameModel = TextModel(
                    value = name ?: id,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Normal,
                    fontSize = typography.labelMedium.fontSize,
                    color = defaultFontColor,
                    padding = PaddingModel(paddingStart, null, 8),
                    maxLines = if (type == FieldType.MultiSelect) 1 else Int.MAX_VALUE,
                )
                // An ImageModel is built for every option, even when the image string is null.
                val imageModel = ImageModel(
                    image,
                    fit = ContentScale.Crop
                )
                return SelectOptionModel(
                    id = id,
                    name = nameModel,
                    image = imageModel
                )
            }
        }
    }
}
