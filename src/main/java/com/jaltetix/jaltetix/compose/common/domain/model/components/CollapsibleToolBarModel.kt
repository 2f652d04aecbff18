/*
 * Builds a toolbar description from a JSON object: the outer map reads title, subtitle, a list of
 * right-side buttons, an avatar and a collapsible background, and hands each nested object to its
 * own mapper. Every property is nullable, and each nested object is mapped only when its slice is
 * present. The nested background model is created through its own map, which supplies a default
 * color.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import org.json.JSONObject

data class CollapsibleToolBarModel(
    val title: String?,
    val subtitle: String?,
    val rightButtons: List<ButtonModel>?,
    val avatar: AvatarModel?,
    val collapsibleBackground: CollapsableBackgroundModel?
) {
    /**
     * The private constructor routes creation through map, so the fallback to
     * defaultComponentBackgroundColor is applied in one place, while image and onClick stay
     * optional.
     */
    data class CollapsableBackgroundModel private constructor(
        val color: Color,
        val image: String?,
        val onClick: Action?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): CollapsableBackgroundModel {
                val color = jsonObject.nullableColor("color") ?: defaultComponentBackgroundColor
                val image = jsonObject.nullableString("image")
                val onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }

                return CollapsableBackgroundModel(color, image, onClick)
            }
        }
    }


    companion object {
        fun map(jsonObject: JSONObject): CollapsibleToolBarModel {
            val title = jsonObject.nullableString("title")
            val subtitle = jsonObject.nullableString("subtitle")
            // The JSON key is rightNavButtons, not rightButtons, and each element goes through
            // ButtonModel.map; when the slice yields null, the property is null rather than an
            // empty list.
            val rightButtons = jsonObject.sliceJSONObjectList("rightNavButtons")
                ?.map { ButtonModel.map(it) }

            val avatar = jsonObject.sliceJsonObject("avatar")?.let { AvatarModel.map(it) }

            val collapsibleBackground = jsonObject.sliceJsonObject("collapsibleBackground")
                ?.let { CollapsableBackgroundModel.map(it) }


            return CollapsibleToolBarModel(
                title,
                subtitle,
                rightButtons,
                avatar,
                collapsibleBackground
            )
        }
    }
}
