/*
 * Builds HeaderModel instances from JSON in two ways. mapFromHeader takes only tags, id and the
 * text key from JSON, derives font size and weight from the type passed in, sets a fixed margin
 * and no subtitle. map builds a list header whose colors, texts and padding come from JSON,
 * leaving type at its ListHeader default.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import org.json.JSONObject

/**
 * type defaults to ListHeader; only mapFromHeader passes another value.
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

        fun mapFromHeader(type: ComponentType, jsonObject: JSONObject): HeaderModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // Size steps down with header level: HeaderOne uses displayLarge and HeaderThree
            // displaySmall. Any other type, such as ListHeader, gets labelLarge.
            val fontSize = when (type) {
                ComponentType.HeaderOne -> typography.displayLarge.fontSize
                ComponentType.HeaderTwo -> typography.displayMedium.fontSize
                ComponentType.HeaderThree -> typography.displaySmall.fontSize
                else -> typography.labelLarge.fontSize
            }
            // HeaderTwo and HeaderThree share Bold, so they differ only by font size. Other types
            // get Normal.
            val fontWeight = when (type) {
                ComponentType.HeaderOne -> FontWeight.ExtraBold
                ComponentType.HeaderTwo -> FontWeight.Bold
                ComponentType.HeaderThree -> FontWeight.Bold
                else -> FontWeight.Normal
            }
            // Color is always defaultFontColor and no line limit is set, so any colors in the JSON
            // are ignored on this path.
            val title = TextModel(
                value = jsonObject.nullableString("text"),
                textAlign = TextAlign.Start,
                fontWeight = fontWeight,
                fontSize = fontSize,
                color = defaultFontColor,
                maxLines = null
            )
            // Headers built by this path never carry a subtitle.
            val subtitle: TextModel? = null
            // The margin is fixed at x 14 and y 8 whatever the JSON holds.
            val margin = PaddingModel(
                x = 14,
                y = 8
            )
            return HeaderModel(
                type = type,
                tags = tags,
                id = id,
                title = title,
                subtitle = subtitle,
                margin = margin
            )
        }

        fun map(jsonObject: JSONObject): HeaderModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // Each color falls back independently. JSON with only titleColor still gives a
            // subtitle in defaultFontColor.
            val titleColor = jsonObject.nullableColor("titleColor") ?: defaultFontColor
            val titleText = jsonObject.nullableString("title")
            // The title is capped at one line and the subtitle is not. Both TextModels are built
            // even when their text is null.
            val title = TextModel(
                value = titleText,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Bold,
                fontSize = typography.labelLarge.fontSize,
                color = titleColor,
                maxLines = 1
            )
            val subTitleColor = jsonObject.nullableColor("subtitleColor") ?: defaultFontColor
            val subtitleText = jsonObject.nullableString("subtitle")
            val subtitle = TextModel(
                value = subtitleText,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Normal,
                fontSize = typography.labelMedium.fontSize,
                color = subTitleColor,
                maxLines = null
            )
            // Both ints go to PaddingModel as read, so either may be null.
            val horizontal = jsonObject.nullableInt("horizontalPadding")
            val vertical = jsonObject.nullableInt("verticalPadding")
            val margin = PaddingModel(
                x = horizontal,
                y = vertical
            )
            // type is omitted, so the ListHeader default applies.
            return HeaderModel(
                tags = tags,
                id = id,
                title = title,
                subtitle = subtitle,
                margin = margin
            )
        }
    }
}
