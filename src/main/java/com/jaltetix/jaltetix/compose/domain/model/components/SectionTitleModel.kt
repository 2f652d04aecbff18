/*
 * Builds an immutable section-title component from a JSON object. The companion map reads each
 * field, substitutes a default when a lookup yields null, resolves the heading name into a
 * TextStyle and maps each right-button object through RightButtonItem.map. The constructor is
 * private, so map is the only way to create an instance, and each instance reports
 * ComponentType.SectionTitle as its type.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.util.getTypography
import org.json.JSONObject

data class SectionTitleModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val textStyle: TextStyle,
    val horizontalPadding: Int,
    val color: Color,
    val title: String,
    val rightButtons: List<RightButtonItem>?,
) : ComponentModel {

    /**
     * One trailing button. Its icon and click action stay null when their JSON objects are absent,
     * while its color falls back to black.
     */
    data class RightButtonItem(
        val icon: IconModel?,
        val color: Color,
        val onClick: Action?,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): RightButtonItem {
                val icon = jsonObject.sliceJsonObject("icon")?.let(IconModel.Companion::map)
                val color = jsonObject.nullableColor("color") ?: Color.Black
                // The action is built by the shared mapAction mapper, so any action that mapper
                // produces can be attached to a button.
                val onClick = jsonObject.sliceJsonObject("onClick")?.let(::mapAction)
                return RightButtonItem(
                    icon = icon,
                    color = color,
                    onClick = onClick,
                )
            }
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): SectionTitleModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // The heading name is not stored. It only selects the typography below, and a missing
            // heading is passed on as an empty name.
            val heading = jsonObject.nullableString("heading") ?: ""
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0
            val title = jsonObject.nullableString("title") ?: ""
            val color = jsonObject.nullableColor("color") ?: Color.Black
            // This stays null rather than becoming an empty list when the slice yields null.
            // Otherwise each element is mapped on its own.
            val rightButtons = jsonObject
                .sliceJSONObjectList("rightButtons")
                ?.map(RightButtonItem::map)

            val typography = getTypography(heading)

            return SectionTitleModel(
                tags = tags,
                id = id,
                textStyle = typography,
                horizontalPadding = horizontalPadding,
                color = color,
                title = title,
                rightButtons = rightButtons,
            )
        }
    }

    override val type: ComponentType = ComponentType.SectionTitle
}
