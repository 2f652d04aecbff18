/*
 * Turns a JSON object into a badge: a centred label styled with the theme's displayLarge font
 * weight and size, plus a background colour.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import org.json.JSONObject

data class BadgeModel private constructor(
    val text: TextModel?,
    val backgroundColor: Color,
) {
    companion object {
        fun map(jsonObject: JSONObject): BadgeModel {
            // A missing "text" key still produces a TextModel with an empty string, so text is
            // never null after map.
            val textString = jsonObject.nullableString("text") ?: ""
            // The label colour defaults to white, and the background to transparent, when those
            // keys are absent.
            val textColor = jsonObject.nullableColor("color") ?: Color.White
            val text = TextModel(
                value = textString,
                textAlign = TextAlign.Center,
                fontWeight = typography.displayLarge.fontWeight,
                fontSize = typography.displayLarge.fontSize,
                color = textColor,
            )
            val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
            return BadgeModel(
                text,
                backgroundColor,
            )
        }
    }
}
