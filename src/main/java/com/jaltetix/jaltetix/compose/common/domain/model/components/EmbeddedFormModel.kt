/*
 * Builds an embedded form model from JSON with optional submit and secondary buttons, a raw
 * onSubmit object, a margin and a list of field components. Because the constructor is private,
 * instances come only from map, which passes buttons to ButtonModel, the margin to PaddingModel
 * and each field to FieldType.getFieldModel.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class EmbeddedFormModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val onSubmit: JSONObject?,
    val submitButton: ButtonModel?,
    val secondaryButton: ButtonModel?,
    val fields: List<ComponentModel>?,
    val itemSpacing: Dp,
    val margin: PaddingModel?,
) : ComponentModel{
    override val type: ComponentType
        get() = ComponentType.EmbeddedForm

    companion object{
        /**
         * A missing "id" is replaced by a random UUID, so mapping the same id-less JSON twice
         * gives models that are not equal. Each "components" entry may expand to several field
         * models, and these are flattened into one list. Without "components" the list is empty,
         * not null. Item spacing is fixed at 12.dp and is not read from the JSON.
         */
        fun map(jsonObject: JSONObject): EmbeddedFormModel{
            return EmbeddedFormModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString(),
                onSubmit = jsonObject.sliceJsonObject("onSubmit"),
                submitButton = jsonObject.sliceJsonObject("submitButton")?.let { ButtonModel.map(it) },
                secondaryButton = jsonObject.sliceJsonObject("secondaryButton")?.let { ButtonModel.map(it) },
                fields = jsonObject.sliceJSONObjectList("components")?.let { componentObjects->
                    componentObjects.map { FieldType.getFieldModel(it) }.flatten()
                } ?: emptyList(),
                itemSpacing = 12.dp,
                margin = jsonObject.sliceJsonObject("margin")?.let { marginObject->
                    PaddingModel.map(marginObject)
                }
            )
        }
    }
}
