/*
 * Turns one JSON component description into an immutable ExpandableTextModel. The companion map
 * reads the text, font and line-limit keys and fills any gaps with fixed defaults. It bundles them
 * into a start-aligned TextModel in the default font colour, turns an optional margin object into
 * a PaddingModel and uses buttonText as the button label.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor

import org.json.JSONObject

data class ExpandableTextModel(
    override val tags: List<String>?,
    override val id: String?,
    val text: TextModel?,
    val margin: PaddingModel?,
    val button: String?,
    ) : ComponentModel {
    override val type = ComponentType.ExpandableText

    companion object {
        fun map(jsonObject: JSONObject): ExpandableTextModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val text = jsonObject.nullableString("text")
            val weight = jsonObject.nullableInt("fontWeight")
            // A missing fontWeight falls back to 500; Compose's FontWeight accepts only 1 to 1000,
            // so a JSON value such as 0 makes map throw.
            val fontWeight = weight ?: 500
            val size = jsonObject.nullableInt("fontSize")
            // A missing fontSize gives 16.sp; a JSON value of 20 becomes 20.sp.
            val fontSize = (size ?: 16).sp
            val max = jsonObject.nullableInt("maxLines")
            // Without maxLines the text is limited to one line.
            val maxLines = max ?: 1
            // Alignment and colour are fixed here, so only the value, size, weight and line limit
            // come from JSON.
            val textModel = TextModel(
                value = text,
                textAlign = TextAlign.Start,
                fontSize = fontSize,
                fontWeight = FontWeight(fontWeight),
                color = defaultFontColor,
                maxLines = maxLines
            )
            val marginObject = jsonObject.sliceJsonObject("margin")
            var padding: PaddingModel? = null
            // The margin stays null when there is no margin object, rather than becoming a zero
            // PaddingModel.
            if (marginObject != null) padding = PaddingModel.map(marginObject)
            // The label is read from the key buttonText, not button.
            val button = jsonObject.nullableString("buttonText")
            return ExpandableTextModel(tags, id, textModel, padding, button)
        }
    }
}
