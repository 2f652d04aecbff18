/*
 * Two factories turn a JSON object into a HeaderModel holding title and subtitle TextModels.
 * mapFromHeader reads the component type from the "type" key and derives font size and weight from
 * it. It gives a start-aligned title in defaultFontColor, no subtitle and a fixed
 * PaddingModel(14,8) margin. map keeps the default ListHeader type and reads title, subtitle,
 * their colors and paddings from named keys, falling back to defaultFontColor. Font sizes come
 * from the shared typography scale.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.typography
import org.json.JSONObject

/**
 * The type defaults to ListHeader, which map relies on by not passing it; mapFromHeader always
 * passes the parsed type.
 */
data class HeaderModel(
    override val type: ComponentType = ComponentType.ListHeader,
    override val tags: List<String>?,
    override val id: String?,
    val title: TextModel?,
    val subtitle: TextModel?,
    val margin: PaddingModel?
) : ComponentModel {
    companion object {
        fun mapFromHeader(jsonObject: JSONObject): HeaderModel {
            val type = ComponentType.fromString(jsonObject.nullableString("type"))
            // HeaderOne, HeaderTwo and HeaderThree map to the large, medium and small display
            // sizes; any other type, including HTML, gets labelLarge.
            val fontSize =
            when(type) {
                ComponentType.HeaderOne -> typography.displayLarge.fontSize
                ComponentType.HeaderTwo -> typography.displayMedium.fontSize
                ComponentType.HeaderThree -> typography.displaySmall.fontSize
                else -> typography.labelLarge.fontSize
            }
            // Weight follows the same split: ExtraBold for level one, Bold for levels two and
            // three, and Normal for everything else.
            val fontWeight =
                when(type) {
                    ComponentType.HeaderOne -> FontWeight.ExtraBold
                    ComponentType.HeaderTwo -> FontWeight.Bold
                    ComponentType.HeaderThree -> FontWeight.Bold
                    else -> FontWeight.Normal
                }

            var text:String? = jsonObject.nullableString("text")
            // Only HTML text has <br> replaced with newlines, ignoring case, so "a<BR>b" becomes
            // "a\nb"; other tags stay in the text and a null text stays null.
            if (type == ComponentType.HTML) {
                text = text?.replace("<br>","\n", true)
            }
            return HeaderModel(
                type = type,
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                title = TextModel(
                    text = text,
                    align = TextAlign.Start,
                    weight = fontWeight,
                    size = fontSize,
                    color = defaultFontColor,
                    decoration = null,
                    maxLines = null,
                ),
                subtitle = null,
                margin = PaddingModel(14,8),
            )
        }
        /**
         * The title is bold with labelLarge size and maxLines 1; the subtitle is normal weight
         * with labelMedium size and maxLines null; the padding values pass through even when null.
         */
        fun map(jsonObject: JSONObject): HeaderModel {
            return HeaderModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                title = TextModel(
                    color = jsonObject.nullableColor("titleColor") ?: defaultFontColor,
                    text = jsonObject.nullableString("title"),
                    align = TextAlign.Start,
                    weight = FontWeight.Bold,
                    size = typography.labelLarge.fontSize,
                    decoration = null,
                    maxLines = 1
                ),
                subtitle = TextModel(
                    color = jsonObject.nullableColor("subtitleColor") ?: defaultFontColor,
                    text = jsonObject.nullableString("subtitle"),
                    align = TextAlign.Start,
                    weight = FontWeight.Normal,
                    size = typography.labelMedium.fontSize,
                    decoration = null,
                    maxLines = null
                ),
                margin = PaddingModel(
                    horizontal = jsonObject.nullableInt("horizontalPadding"),
                    vertical = jsonObject.nullableInt("verticalPadding")
                )
            )
        }


    }
}
