/*
 * Maps a JSON object into a FieldLabelModel made of a header, a body text, an optional icon and a
 * click payload. Colours and padding get fixed fallbacks, so those fields are always filled, while
 * header, text, icon and onClick stay null when they are absent. The icon is parsed through
 * IconModel.map, but onClick is stored as the raw JSONObject, so the code that consumes the model
 * has to interpret it.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

data class FieldLabelModel(
    override val tags: List<String>?,
    override val id: String?,
    val header: String?,
    val headerColor: Color,
    val text: String?,
    val textColor: Color,
    val horizontalPadding: Int,
    val icon: IconModel?,
    val onClick: JSONObject?,
    ) : ComponentModel {
    override val type = ComponentType.FieldLabel

    companion object {
        fun map(jsonObject: JSONObject): FieldLabelModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val header = jsonObject.nullableString("header")
            // Both header and text colour fall back to Color.Black when the key gives no colour.
            val headerColor = jsonObject.nullableColor("headerColor") ?: Color.Black
            val text = jsonObject.nullableString("text")
            val textColor = jsonObject.nullableColor("textColor") ?: Color.Black
            // Padding defaults to 0 when the key is missing.
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0
            // IconModel.map runs only when an icon object is present, so a missing icon never
            // reaches it.
            val icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) }
            val onClick = jsonObject.sliceJsonObject("onClick")

            return FieldLabelModel(
                tags = tags,
                id = id,
                header = header,
                headerColor = headerColor,
                text = text,
                textColor = textColor,
                horizontalPadding = horizontalPadding,
                icon = icon,
                onClick = onClick
            )
        }
    }
}
