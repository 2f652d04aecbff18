/*
 * Builds a list row with an image from JSON, in the same shape as the group item but with its type
 * fixed to ListItemWithIcon. map reads the tags, id, title and subtitle with their colors, a
 * horizontal padding and an image URL, then passes them to the constructor in that order. Text
 * styling is fixed in code, and the JSON supplies only text and colors.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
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
     * The type is fixed in the class rather than passed in, so callers need no ComponentType to
     * build one.
     */
    override val type = ComponentType.ListItemWithIcon

    companion object {
        fun map(jsonObject: JSONObject): ListItemWithIconModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")

            // title and subtitle are always non-null TextModel objects here, even when their text
            // keys are absent.
            val title = TextModel(
                value = jsonObject.nullableString("title"),
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Bold,
                fontSize = typography.labelMedium.fontSize,
                color = jsonObject.nullableColor("titleColor") ?: defaultFontColor,
                maxLines = 1
            )

            val subtitle = TextModel(
                value = jsonObject.nullableString("subtitle"),
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Normal,
                fontSize = typography.labelSmall.fontSize,
                color = jsonObject.nullableColor("subtitleColor") ?: defaultFontColor,
                maxLines = null,
            )

            val padding = PaddingModel(
                x = jsonObject.nullableInt("horizontalPadding")
            )

            // The URL comes from the image key inside the icon object. For example,
            // {"icon":{"image":"a.png"}} gives ImageModel("a.png", Fit). If the icon object or its
            // image string is missing, image is null.
            val image =
                jsonObject.sliceJsonObject("icon")?.nullableString("image")?.let {
                    ImageModel(
                        url = it,
                        fit = ContentScale.Fit
                    )
                }

            return ListItemWithIconModel(tags, id, title, subtitle, padding, image)
        }
    }
}
