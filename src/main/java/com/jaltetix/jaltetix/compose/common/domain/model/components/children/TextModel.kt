/*
 * Describes one piece of styled text and builds it from a JSON object. The companion map reads
 * each optional key and fills in defaults. It also recursively maps prependText and appendText
 * into prefix and suffix TextModels, so the nesting depth follows the JSON. Plain value text takes
 * priority over html text, and only the html path enables HTML styling.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.util.toTextAlign
import com.jaltetix.jaltetix.compose.common.ui.util.toTextOverflow

import org.json.JSONObject

data class TextModel(
    val value: String?,
    val prependIcon: IconModel? = null,
    val appendIcon: IconModel? = null,
    val gap: Dp = 4.dp,
    val prefix:TextModel? = null,
    val suffix:TextModel? = null,
    val textAlign: TextAlign,
    val fontWeight: FontWeight?,
    val fontSize: TextUnit?,
    val color: Color = defaultFontColor,
    val padding: PaddingModel? = null,
    val maxLines: Int? = null,
    val clipMode: TextOverflow? = null,
    val useHtmlStyling: Boolean = true
) {
    val isCentered: Boolean
        get() = this.textAlign == TextAlign.Center

    companion object {
        fun map(jsonObject: JSONObject): TextModel {
            var value = jsonObject.nullableString("value")
            val appendIcon = jsonObject.sliceJsonObject("appendIcon")?.let { IconModel.map(it) }
            val prependIcon = jsonObject.sliceJsonObject("prependIcon")?.let { IconModel.map(it) }
            // A missing gap falls back to 4 dp, the same as the constructor default. For example,
            // "gap": 8 becomes 8.dp.
            val gap = jsonObject.nullableInt("gap")?.dp ?: 4.dp
            val prepend = jsonObject.sliceJsonObject("prependText")?.let { TextModel.map(it) }
            val append = jsonObject.sliceJsonObject("appendText")?.let { TextModel.map(it) }
            // Starts false even though the constructor defaults to true, so text mapped here is
            // rendered plainly unless it came from the html key.
            var useHtmlStyling = false
            // Fall back to HTML content, which turns on HTML styling
            if (value == null) {
                value = jsonObject.nullableString("html")
                useHtmlStyling = value != null
            }
            val align: TextAlign = jsonObject.nullableString("textAlign").toTextAlign()
            // Compose FontWeight accepts 1 to 1000 and throws for anything else, so an
            // out-of-range fontWeight fails the whole mapping.
            val weight = jsonObject.nullableInt("fontWeight")?.let { FontWeight(it) }
            val size = jsonObject.nullableInt("fontSize")?.sp
            val color = jsonObject.nullableColor("color") ?: defaultFontColor
            val padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }
            val maxLines = jsonObject.nullableInt("maxLines")
            // An explicit clip wins; otherwise the prefix's clip mode is inherited, then the
            // suffix's. For example, with no clip key, a prependText holding a clip value and an
            // appendText without one, the result takes the prefix's value.
            val clipMode = jsonObject.nullableString("clip")?.toTextOverflow() ?: prepend?.clipMode ?: append?.clipMode
            return TextModel(value, prependIcon=prependIcon, appendIcon=appendIcon, gap=gap, prefix=prepend,
                suffix=append,textAlign= align, fontWeight=weight, fontSize=size, color=color, padding=padding,
                maxLines=maxLines, clipMode=clipMode, useHtmlStyling=useHtmlStyling)
        }
    }
}
