/*
 * Builds immutable form-field models for a dynamic select from JSON form data.
 * DynamicSelectModel.map reads the field's shared settings (id, name, value, validation,
 * conditions, reload target) and attaches fixed styling for the label, margin, padding and border.
 * It turns any preselected "selected" object into options through DynamicSelectOption.map.
 * DynamicSelectPage.map uses that same option mapper to merge every section's items into one list,
 * alongside paging data. The FieldType passed in decides how the value is stored and how much
 * option text is indented.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import java.util.UUID
import org.json.JSONObject

/**
 * Select field whose choices come from outside the field JSON; selected holds options already
 * chosen and url is kept exactly as read.
 */
data class DynamicSelectModel(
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

    val selected: List<DynamicSelectOption>?,

    val labelModel: TextModel?,
    val placeholder: String,

    val url: String?,

    val margin: PaddingModel,
    val padding: PaddingModel,
    val border: BorderModel,

    ) : FieldModel {
    /**
     * Always null here, since the label text is carried by labelModel instead.
     */
    override val label: String? = null
    /**
     * Fixed to NotImplemented whatever fieldType is.
     */
    override val type: ComponentType = ComponentType.NotImplemented

    companion object {
        fun map(jsonObject: JSONObject, type: FieldType): DynamicSelectModel {
            val tags: List<String>? = jsonObject.nullableStringList("tags")
            // A missing id becomes a random UUID, so mapping the same id-less JSON twice gives
            // models that are not equal.
            val id: String = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name: String = jsonObject.nullableString("name") ?: ""

            val validation: ValidationModel? = jsonObject.sliceJsonObject("validation")?.let {
                ValidationModel.map(type, it)
            }

            val visibleConditions: ConditionsModel? = jsonObject.sliceJsonObject("visibleIf")?.let {
                ConditionsModel.map(it)
            }
            val valueConditions: ConditionsModel? = jsonObject.sliceJsonObject("valueIf")?.let {
                ConditionsModel.map(it)
            }

            // Set only when the controller of onUpdate is exactly "actions/reloadWithParam", and
            // then it is that object's url, which may itself be null; any other controller, or no
            // onUpdate, gives null.
            val updateForm: String? = jsonObject.sliceJsonObject("onUpdate")?.let { obj ->
                val controller = obj.nullableString("controller")
                if (controller == "actions/reloadWithParam") {
                    obj.nullableString("url")
                } else {
                    null
                }
            }
            val hint: String? = jsonObject.nullableString("hint")

            // A missing readonly flag leaves the field editable.
            val readOnly: Boolean = jsonObject.nullableBoolean("readonly") ?: false

            // Multi-select fields keep their values as the string form of the value list
            val value: String = if (type == FieldType.MultiDynamicSelect) {
                (jsonObject.nullableStringList("value") ?: emptyList()).toString()
            } else {
                // A single-select with no value gets an empty string; a multi-select such as
                // ["a","b"] is stored as "[a, b]".
                jsonObject.nullableString("value") ?: ""
            }

            // A "selected" object with a "value" yields a one-element list; a missing object, or
            // one the option mapper rejects, yields an empty list, so the result is never null.
            val selected: List<DynamicSelectOption>? =
                jsonObject.sliceJsonObject("selected")?.let { DynamicSelectOption.map(it, type) }?.let {
                    listOf(it)
                } ?: listOf()

            // The label text may be null, while the style and padding are the same for every
            // field.
            val labelModel = TextModel(
                value = jsonObject.nullableString("label"),
                maxLines = 3,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Medium,
                fontSize = typography.labelMedium.fontSize,
                color = defaultFontColor,
                padding = PaddingModel(14, null, null, null, null, 4)
            )

            // Used whenever the JSON has no placeholder.
            val placeholder = jsonObject.nullableString("placeholder") ?: "Tap to select"

            val url: String? = jsonObject.nullableString("url")

            // Margin, padding and border are fixed layout values and are never read from the JSON.
            val margin = PaddingModel(x = 14, bottom = 6)
            val padding = PaddingModel(x = 14, y = 8)
            val border = BorderModel(8, width = 1, color = defaultFieldColor)

            return DynamicSelectModel(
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
                selected = selected,
                labelModel = labelModel,
                placeholder = placeholder,
                url = url,
                margin = margin,
                padding = padding,
                border = border,
            )

        }
    }

    /**
     * One choice in the list; id is the value sent for it, and enabled reflects the inverse of the
     * JSON "disabled" flag.
     */
    data class DynamicSelectOption(
        val id: String,
        val title: TextModel?,
        val subtitle: TextModel?,
        val enabled: Boolean,

        val avatar: AvatarModel?,
        val image: ImageModel?
    ) {
        companion object {
            fun map(jsonObject: JSONObject, type: FieldType): DynamicSelectOption? {
                // An option without a "value" is dropped by returning null, which callers filter
                // out.
                val id: String = jsonObject.nullableString("value") ?: return null

                val title: String? = jsonObject.nullableString("title")
                val subtitle: String? = jsonObject.nullableString("subtitle")

                // A missing "disabled" flag leaves the option enabled.
                val enabled: Boolean =  !(jsonObject.nullableBoolean("disabled") ?: false)

                val avatar: AvatarModel? = jsonObject.sliceJsonObject("avatar")?.let {
                    AvatarModel.map(it)
                }
                val image: String? = jsonObject.nullableString("image")

                // Avatar or image presence takes priority over multi-select when choosing the text
                // indent.
                val selectIndicator = avatar != null || image != null
                val multiSelectedIndicator = type == FieldType.MultiDynamicSelect

                // The indent is 8 with an avatar or image, 4 for a multi-select without either,
                // else 0; a multi-select option with an image therefore gets 8.
                val titleModel = TextModel(
                    value = title,
                    maxLines = 1,
                    padding = PaddingModel(if(selectIndicator) 8 else if (multiSelectedIndicator) 4 else 0),
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Normal,
                    fontSize = typography.labelMedium.fontSize,
                    color = defaultFontColor
                )
                // The subtitle shares the title's indent but allows two lines in the smaller,
                // subtitle colour.
                val subtitleModel = TextModel(
                    value = subtitle,
                    maxLines = 2,
                    padding = PaddingModel(if(selectIndicator) 8 else if (multiSelectedIndicator) 4 else 0),
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Normal,
                    fontSize = typography.labelSmall.fontSize,
                    color = subtitleFontColor
                )

                // Always built, even with no image string, so image is never null but its url may
                // be.
                val imageModel = ImageModel(
                    url = image,
                    fit = ContentScale.Crop
                )

                return DynamicSelectOption(
                    id = id,
                    title = titleModel,
                    subtitle = subtitleModel,
                    enabled = enabled,
                    avatar = avatar,
                    image = imageModel
                )
            }
        }
    }

    /**
     * One page of options, with the search parameter and the url of the next page as read from the
     * JSON.
     */
    data class DynamicSelectPage(
        val searchParam: String?,
        val nextPageUrl: String?,
        val options: List<DynamicSelectOption>
    ) {
        companion object {
            fun map(jsonObject: JSONObject, type: FieldType): DynamicSelectPage {
                val searchParam: String? = jsonObject.nullableString("searchParam")
                val nextPageUrl: String? = jsonObject.nullableString("nextPageUrl")

                // Each section yields its mappable items; a section without items adds an empty
                // list, and items lacking a value are skipped by mapNotNull.
                val options: List<List<DynamicSelectOption>>? =
                    jsonObject.sliceJSONObjectList("sections")?.map { obj ->
                        obj.sliceJSONObjectList("items")?.mapNotNull { DynamicSelectOption.map(it, type) }  ?: listOf()
                    }

                // Flattening keeps section order and then item order, so sections with 2 and 1
                // valid items give 3 options; no sections at all gives an empty list.
                return DynamicSelectPage(
                    searchParam = searchParam,
                    nextPageUrl = nextPageUrl,
                    options = options?.flatten() ?: listOf()
                )
            }
        }
    }
}
