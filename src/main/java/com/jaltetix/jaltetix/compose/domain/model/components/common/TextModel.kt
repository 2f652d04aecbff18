/*
 * Reads a text element's content and styling from JSON into Compose types. Weight, size, padding
 * and maxLines stay null when unset, color falls back to defaultFontColor, and alignment is
 * derived from the raw string by toTextAlign.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.util.toTextAlign
import org.json.JSONObject

data class TextModel(
    val value: String?,
    val textAlign: TextAlign,
    val fontWeight: FontWeight?,
    val fontSize: TextUnit?,
    val color: Color,
    val padding: PaddingModel?,
    val maxLines: Int?
) {
    /**
     * True only for TextAlign.Center, so any other alignment, including Start or Justify, gives
     * false.
     */
    val isCentered: Boolean
        get() = textAlign == TextAlign.Center

    companion object {
        fun map(jsonObject: JSONObject): TextModel {
            return TextModel(
                value = jsonObject.nullableString("value"),
                textAlign = jsonObject.nullableString("textAlign").toTextAlign(),
                fontWeight = jsonObject.nullableInt("fontWeight")?.let {
                    FontWeight(it)
                },
                fontSize = jsonObject.nullableInt("fontSize")?.sp,
                color = jsonObject.nullableColor("color") ?: defaultFontColor,
                padding = jsonObject.sliceJsonObject("padding")?.let {
                    PaddingModel.map(it)
                },
                maxLines = jsonObject.nullableInt("maxLines")
            )
        }
    }
}
