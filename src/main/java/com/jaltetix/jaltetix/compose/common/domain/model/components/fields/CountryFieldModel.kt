/*
 * Parses the country half of a country/state pair into an immutable model, optionally nesting its
 * name under a parent name from the caller. Options come straight from a JSON string list, and
 * margin, padding and border are fixed in code. updateForm and valueConditions are declared in the
 * class body, not the constructor, so they stay null after map. They are also ignored by the data
 * class equals, hashCode, copy and toString.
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

data class CountryFieldModel(
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val value: String,
    override val validation: ValidationModel?,
    override val visibleConditions: ConditionsModel?,
    override val label: String?,
    override val hint: String?,
    override val readOnly: Boolean,
    val options: List<String>,
    val margin: PaddingModel,
    val padding: PaddingModel,
    val border: BorderModel
) : FieldModel {
    override var updateForm: String? = null
        private set
    override var valueConditions: ConditionsModel? = null
        private set
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Country

    companion object {
        /**
         * namePrefix is the parent block's name. It is null when the parent JSON has no "name".
         */
        fun map(
            namePrefix: String?,
            jsonObject: JSONObject,
        ): CountryFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val jsonName = jsonObject.nullableString("name") ?: ""
            // With prefix "address" and name "country", the result is "address[country]". A null
            // prefix gives "country", and a missing name with a prefix gives "address[]".
            val name = namePrefix?.let { "$it[$jsonName]" } ?: jsonName
            val label: String? = jsonObject.nullableString("label")
            val value = jsonObject.nullableString("value") ?: ""
            val validation = jsonObject.sliceJsonObject("validation")?.let {
                // Validation is mapped with the TextField rules and not with FieldType.Country.
                ValidationModel.map(FieldType.TextField, it)
            }
            val visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.let {
                ConditionsModel.map(it)
            }
            val hint = jsonObject.nullableString("hint")
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            // A missing "options" key gives an empty list, so the selector has no entries.
            val options = jsonObject.nullableStringList("options") ?: emptyList()
            val margin = PaddingModel(14, bottom = 6)
            val padding = PaddingModel(14, left = 8)
            // The border is built from defaultFieldColor and the fixed sizes shown. It does not
            // depend on the JSON.
            val border = BorderModel(8, width = 1, color = defaultFieldColor)
            return CountryFieldModel(
                tags = tags,
                id = id,
                name = name,
                value = value,
                validation = validation,
                visibleConditions = visibleConditions,
                label = label,
                hint = hint,
                readOnly = readOnly,
                options = options,
                margin = margin,
                padding = padding,
                border = border
            )
        }
    }
}
