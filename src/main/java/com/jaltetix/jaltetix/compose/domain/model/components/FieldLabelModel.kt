/*
 * Builds an immutable field-label component description from a JSON object. The private
 * constructor means instances come only from map, which reads each key and substitutes a default
 * when the lookup yields null: empty strings for header and text, black for both colors, and zero
 * padding. The icon is parsed into an IconModel when present, while onClick stays raw JSON. The
 * component type is fixed to FieldLabel by a getter rather than stored.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class FieldLabelModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val header: String,
    val headerColor: Color,
    val text: String,
    val textColor: Color,
    val horizontalPadding: Int,
    val icon: IconModel?,
    val onClick: JSONObject?,
) : ComponentModel {

    override val type: ComponentType
        get() = ComponentType.FieldLabel

    companion object {
        /**
         * For example, a JSON object holding only "text" yields header "", both colors Black,
         * horizontalPadding 0, and null icon, onClick, tags and id.
         */
        fun map(jsonObject: JSONObject): FieldLabelModel {
            return FieldLabelModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                header = jsonObject.nullableString("header") ?: "",
                headerColor = jsonObject.nullableColor("headerColor") ?: Color.Black,
                text = jsonObject.nullableString("text") ?: "",
                textColor = jsonObject.nullableColor("textColor") ?: Color.Black,
                horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0,
                icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) },
                onClick = jsonObject.sliceJsonObject("onClick")
            )
        }
    }
}
