/*
 * Builds an embedded-form model from JSON: the companion map turns nested objects into button,
 * padding and field models, and keeps the submit action as raw JSON.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject

import org.json.JSONObject

data class EmbeddedFormModel(
    override val tags: List<String>?,
    override val id: String?,
    val onSubmit: JSONObject?,
    val submitButton: ButtonModel?,
    val fields: List<ComponentModel>?,
    val itemSpacing: Dp,
    val margin: PaddingModel?
) : ComponentModel {
    /**
     * Fixed for every instance, so the model reports itself as an embedded form whatever the JSON
     * holds.
     */
    override val type: ComponentType = ComponentType.EmbeddedForm
    companion object {
        fun map(jsonObject: JSONObject): EmbeddedFormModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // Stored as the unmapped JSON object, so whatever consumes onSubmit must read its keys
            // itself.
            val onSubmit = jsonObject.sliceJsonObject("onSubmit")
            val submitButton = jsonObject.sliceJsonObject("submitButton")?.let {
                ButtonModel.map(it)
            }
            // Field definitions come from the "components" key, and FieldType.getFieldModel maps
            // each one; a null list becomes an empty list, so map never produces null fields.
            val fields = jsonObject.sliceJSONObjectList("components")?.map {
                FieldType.getFieldModel(it)
            } ?: listOf()
            val margin = jsonObject.sliceJsonObject("margin")?.let { PaddingModel.map(it) }
            // itemSpacing is always 8.dp here and is not read from the JSON.
            return EmbeddedFormModel(
                tags = tags,
                id = id,
                onSubmit = onSubmit,
                fields = fields,
                submitButton = submitButton,
                margin = margin,
                itemSpacing = 8.dp
            )
        }
    }
}
