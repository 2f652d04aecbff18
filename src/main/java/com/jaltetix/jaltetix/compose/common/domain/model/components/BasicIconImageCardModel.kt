/*
 * Turns a JSON object into an immutable card model that pairs JSON-supplied content with fixed
 * styling. The companion's map is the only way to build one, since the constructor is private.
 * Title, icon, image, initials, badge and click actions come from the JSON, while colour, margin,
 * border and shadow are constants. Nested objects are handed to the child models' own map
 * functions.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BadgeModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ShadowModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import org.json.JSONObject

data class BasicIconImageCardModel
private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val color: Color,
    val title: TextModel?,
    val icon: IconModel?,
    val image: ImageModel?,
    val initials: BadgeModel?,
    val badge: BadgeModel?,
    val margin: PaddingModel?,
    val border: BorderModel,
    val shadow: ShadowModel,
    val onClick: List<Action>?,
) : ComponentModel {
    companion object {
        /**
         * Colour, margin, border and shadow are identical for every card whatever the JSON holds.
         * Title is always a TextModel, even when the "title" key is missing, so the text inside it
         * may be null. Icon, image, initials and badge stay null when their key is absent.
         */
        fun map(jsonObject: JSONObject): BasicIconImageCardModel =
            BasicIconImageCardModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                color = defaultComponentBackgroundColor,
                title = TextModel(
                    jsonObject.nullableString("title"),
                    textAlign = TextAlign.Center,
                    fontWeight = typography.labelSmall.fontWeight,
                    fontSize = typography.labelSmall.fontSize,
                    color = defaultFontColor
                ),
                icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) },
                image = jsonObject.nullableString("image")
                    ?.let {
                        // A present "image" string becomes the image source, scaled to fill the
                        // width inside a transparent circular border that sets no radius.
                        ImageModel(
                            it,
                            fit = ContentScale.FillWidth,
                            border = BorderModel(radius = null, shape = "circle", color = Color.Transparent)
                        )
                    },
                initials = jsonObject.sliceJsonObject("initials")?.let { BadgeModel.map(it) },
                badge = jsonObject.sliceJsonObject("badge")?.let { BadgeModel.map(it) },
                margin = PaddingModel(y = 14),
                border = BorderModel(
                    radius = 8,
                    color = Color.Transparent
                ),
                shadow = ShadowModel(4, 1.0f),
                // "onClick" may hold either a single action object or a list of them
                onClick = jsonObject.sliceJsonObject("onClick")?.let {
                    // The object form is tried first and wraps its single action in a one-element
                    // list. The list form is used only if that yields null, and onClick stays null
                    // if neither form is present.
                    listOf(it.mapAction())
                } ?: jsonObject.sliceJSONObjectList("onClick")?.map { it.mapAction() }
            )
    }

    // Declared in the body rather than the constructor, so it is left out of the data class's
    // generated equals, hashCode, toString and copy.
    override val type: ComponentType = ComponentType.BasicIconImageCard
}
