/*
 * Maps a JSON object into a FieldTextModel that holds a single text with its colour and horizontal
 * padding. It is a reduced form of the FieldLabel mapping, with no header, icon or click data.
 * Text, tags and id may be null, while the colour falls back to Color.Black and the padding to 0,
 * so those two fields are always set.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color

import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList

import org.json.JSONObject

data class FieldTextModel(
    override val tags: List<String>?,
    override val id: String?,
    val text: String?,
    val textColor: Color,
    val horizontalPadding: Int,
    ) : ComponentModel {
    override val type = ComponentType.FieldText

    companion object {
        fun map(jsonObject: JSONObject): FieldTextModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val text = jsonObject.nullableString("text")
            val textColor = jsonObject.nullableColor("textColor") ?: Color.Black
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0

            return FieldTextModel(
                tags = tags,
                id = id,
                text = text,
                textColor = textColor,
                horizontalPadding = horizontalPadding
            )
        }
    }
}
