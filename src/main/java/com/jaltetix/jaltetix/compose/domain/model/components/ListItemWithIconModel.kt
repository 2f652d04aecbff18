/*
 * Turns a JSON object into a list row with a title, a subtitle, horizontal padding and an optional
 * image, always typed as ComponentType.ListItemWithIcon. The text styling mirrors the list-group
 * row: a bold labelMedium title and a normal labelSmall subtitle, each coloured from its own JSON
 * key or the theme default. The image is not a top-level field; it is the image string inside the
 * nested icon object.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.typography

import org.json.JSONObject

data class ListItemWithIconModel(
    override val tags: List<String>?,
    override val id: String?,
    val title: TextModel?,
    val subtitle: TextModel?,
    val padding: PaddingModel?,
    val image: ImageModel?
) : ComponentModel {
    /**
     * The type is fixed here rather than taken as a constructor parameter, so it cannot disagree
     * with the class and is left out of the data class's equals, copy and component functions.
     */
    override val type: ComponentType = ComponentType.ListItemWithIcon

    companion object {
        fun map(jsonObject: JSONObject): ListItemWithIconModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val titleDefaultFontColor = jsonObject.nullableColor("titleColor") ?: defaultFontColor
            val title = TextModel(
                text = jsonObject.nullableString("title"),
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Bold,
                fontSize = typography.labelMedium.fontSize,
                color = titleDefaultFontColor,
                null,
                1
            )
            // The subtitle colour resolves independently of the title colour, so setting only
            // titleColor leaves the subtitle at defaultFontColor.
            val subtitleDefaultFontColor = jsonObject.nullableColor("subtitleColor") ?: defaultFontColor
            val subtitle = TextModel(
                text = jsonObject.nullableString("subtitle"),
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Normal,
                fontSize = typography.labelSmall.fontSize,
                color = subtitleDefaultFontColor,
                null,
                null
            )
            val padding = PaddingModel(jsonObject.nullableInt("horizontalPadding"))
            // Both the icon object and its image string must be present. If either lookup yields
            // null, image stays null and no ImageModel is built.
            val image = jsonObject.sliceJsonObject("icon")?.nullableString("image")?.let {
                ImageModel(
                    imageB64 = it,
                    contentScale = ContentScale.Fit,
                    null
                )
            }
            return ListItemWithIconModel(
                tags = tags,
                id = id,
                title = title,
                subtitle = subtitle,
                padding = padding,
                image = image
            )
        }
    }
}
