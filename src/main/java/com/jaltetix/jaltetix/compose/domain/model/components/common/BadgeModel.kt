/*
 * Maps a badge JSON object into a centered text model and a background color. Font weight and size
 * come from the displayLarge typography style, so the JSON supplies only the string and the
 * colors.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.ui.theme.typography
import org.json.JSONObject

data class BadgeModel(
    val text: TextModel?,
    val backgroundColor: Color
) {
    companion object {
        fun map(jsonObject: JSONObject): BadgeModel {
            val text = jsonObject.nullableString("text").orEmpty()
            // "color" colors the text and defaults to white, while "backgroundColor" is read
            // separately and defaults to transparent.
            val color = jsonObject.nullableColor("color") ?: Color.White
            return BadgeModel(
                TextModel(
                    text,
                    TextAlign.Center,
                    typography.displayLarge.fontWeight,
                    typography.displayLarge.fontSize,
                    color,
                    null,
                    null
                ),
                jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
            )
        }
    }
}
