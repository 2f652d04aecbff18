/*
 * Builds an immutable gallery scroller description from a JSON object. The outer map reads tags,
 * id, a control color and two object lists, passing each title entry to ScrollerTitle.map and each
 * image entry to ImageModel.map. When a list slice yields null, that field stays null rather than
 * becoming empty.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import org.json.JSONObject

data class GalleryScrollerModel(
    override val tags: List<String>?,
    override val id: String?,
    val controlColor: Color,
    val titles: List<ScrollerTitle>?,
    val images: List<ImageModel>?
) : ComponentModel {

    /**
     * The type is set in the body, not the constructor, so every instance reports GalleryScroller
     * and copy cannot change it.
     */
    override val type: ComponentType = ComponentType.GalleryScroller

    data class ScrollerTitle(
        val index: Int?,
        val title: TextModel?,
        val highlight: Color
    ) {

        companion object {
            fun map(jsonObject: JSONObject): ScrollerTitle {
                val index = jsonObject.nullableInt("index")
                // When the slice yields null, title stays null and TextModel.map is not called.
                val title = jsonObject.sliceJsonObject("title")?.let { TextModel.map(it) }
                // The highlight comes from the backgroundColor key and falls back to
                // Color.Transparent, so it is never null.
                val highlight = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
                return ScrollerTitle(index, title, highlight)
            }
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): GalleryScrollerModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // controlColor is non-null in the model, so a null read falls back to the theme's
            // defaultFontColor.
            val controlColor = jsonObject.nullableColor("controlColor") ?: defaultFontColor
            val titles = jsonObject.sliceJSONObjectList("titles")?.map { ScrollerTitle.map(it) }
            // Images are read from the components key, and map keeps their order.
            val images = jsonObject.sliceJSONObjectList("components")?.map { ImageModel.map(it) }

            return GalleryScrollerModel(
                tags = tags,
                id = id,
                controlColor = controlColor,
                titles = titles,
                images = images
            )
        }
    }
}
