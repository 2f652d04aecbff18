/*
 * Turns one JSON object into an immutable button description that takes part in the component tree
 * as a `ComponentModel` of type `Button`. The private constructor leaves `map` as the way to build
 * one. `map` reads each key on its own and fills defaults: the theme font color for text and icon,
 * and transparent border and background colors. It also resolves the icon, the label and the click
 * actions, each of which may be written in more than one JSON shape. The icon and a plain-string
 * label share the single color read from `"color"`.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ContextMenuModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import org.json.JSONObject

data class ButtonModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val icon: IconModel?,
    val text: TextModel?,
    val badge: String?,
    val border: BorderModel?,
    val borderColor: Color,
    val backgroundColor: Color,
    val onClick: List<Action>?,
    val contextMenu: ContextMenuModel?,
) : ComponentModel {
    /**
     * Fixed for every button and never read from JSON; because it is declared in the class body,
     * it is not part of the generated `equals`, `hashCode` or `toString`.
     */
    override val type: ComponentType = ComponentType.Button

    companion object {
        fun map(jsonObject: JSONObject): ButtonModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")

            // One color serves both the icon and a plain-string label, so a button without
            // `"color"` draws both in `defaultFontColor`.
            val textColor = jsonObject.nullableColor("color") ?: defaultFontColor
            val iconRaw = jsonObject.nullableString("icon")
            val iconFont = jsonObject.nullableString("iconFont")
            val iconColor = textColor

            // A string `"icon"` is used only when `"iconFont"` is also non-empty, e.g.
            // `{"icon":"star","iconFont":"f"}` gives font `f`, name `star` at labelLarge size.
            // Otherwise `"icon"` is read again as a nested object for `IconModel.map`, and a
            // button with neither form gets a null icon.
            val iconModel =
                if (iconRaw.isNullOrEmpty() || iconFont.isNullOrEmpty()) {
                    jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) }
                } else {
                    IconModel(
                        font = iconFont,
                        name = iconRaw,
                        color = iconColor,
                        fontSize = typography.labelLarge.fontSize
                    )
                }

            // A nested `"text"` object takes priority; only when that yields nothing is a plain
            // `"text"` string wrapped as a centered label at labelLarge size with no explicit
            // weight.
            val textModel =
                jsonObject.sliceJsonObject("text")?.let { TextModel.map(it) }
                    ?: jsonObject.nullableString("text")?.let { text ->
                        TextModel(
                            text,
                            textAlign = TextAlign.Center,
                            fontWeight = null,
                            fontSize = typography.labelLarge.fontSize,
                            color = iconColor
                        )
                    }

            val badge = jsonObject.nullableString("badge")
            val border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) }
            // Both colors fall back to transparent, so a button without them draws no visible
            // border color or background.
            val borderColor = jsonObject.nullableColor("borderColor") ?: Color.Transparent
            val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent

            // An "onClick" object wins, then an action on the button itself, then an "onClick" list
            val onClickAction = jsonObject.sliceJsonObject("onClick")?.mapAction()
            // Reads action keys from the button object itself, so an action can sit at the top
            // level instead of under `"onClick"`; it counts only if its type is not `Unknown`.
            val onAction = jsonObject.mapAction()
            // Example: `{"onClick":[{..},{..}]}` with no top-level action gives a two-element
            // list, one entry per mapped object; with none of the three forms present, `onClick`
            // ends up null.
            val onActions = when {
                onClickAction != null -> listOf(onClickAction)
                onAction.type() != ActionType.Unknown -> listOf(onAction)
                else -> jsonObject.sliceJSONObjectList("onClick")?.map { it.mapAction() }
            }

            // The context menu is mapped from the whole button object rather than from a nested
            // key.
            val contextMenu = ContextMenuModel.map(jsonObject)

            return ButtonModel(
                tags = tags,
                id = id,
                icon = iconModel,
                text = textModel,
                badge = badge,
                border = border,
                borderColor = borderColor,
                backgroundColor = backgroundColor,
                onClick = onActions,
                contextMenu = contextMenu
            )
        }
    }
}
