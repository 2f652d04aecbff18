/*
 * Builds a button description for the compose layer from a JSON object. ButtonModel.map reads the
 * tags, id, colors, icon, text and click actions, then passes the same object to
 * ContextMenuModel.map. That method maps each menu entry through ContextMenuOptionModel.map.
 * Missing colors fall back to theme defaults or transparent. The button's onClick accepts a single
 * action object or an array, while each menu option reads only a single object.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.ui.theme.destructiveFontColor
import com.jaltetix.jaltetix.compose.ui.theme.typography

import org.json.JSONObject

data class ButtonModel(
    override val tags: List<String>?,
    override val id: String?,
    val icon: IconModel?,
    val text: TextModel?,
    val borderColor: Color,
    val backgroundColor: Color,
    val onClick: List<Action>?,
    val contextMenu: ContextMenuModel?
) : ComponentModel {
    override val type: ComponentType
        get() = ComponentType.Button

    data class ContextMenuModel(
        val title: String?,
        val items: List<ContextMenuOptionModel>?
    ) {
        companion object {
            /**
             * Accepts either a contextMenu object holding a title and an items array, or a bare
             * contextMenu array of options with no title. The return is never null despite the
             * declared type, so callers must judge emptiness from the fields.
             */
            fun map(jsonObject: JSONObject): ContextMenuModel? {
                val contextMenu = jsonObject.sliceJsonObject("contextMenu")

                val title = contextMenu?.nullableString("title")
                // If the object form yields no items list, the elvis falls through to reading
                // contextMenu itself as an array of options.
                val items: List<ContextMenuOptionModel>? = contextMenu?.sliceJSONObjectList("items")?.map {
                    ContextMenuOptionModel.map(it)
                } ?: jsonObject.sliceJSONObjectList("contextMenu")?.map {
                    ContextMenuOptionModel.map(it)
                }
                return ContextMenuModel(title, items)
            }
        }

        data class ContextMenuOptionModel(
            val title: TextModel?,
            val icon: IconModel?,
            val onClick: Action?
        ) {
            companion object {
                fun map(jsonObject: JSONObject): ContextMenuOptionModel {
                    // A missing destructive flag counts as false. The chosen color is shared by
                    // the title and the icon, so both are tinted the same.
                    val isDestructive = jsonObject.nullableBoolean("destructive") ?: false
                    val color = if (isDestructive) destructiveFontColor else defaultFontColor
                    val fontSize = typography.labelSmall.fontSize
                    // text, align, weight, size, color, (unset), single line
                    val title = TextModel(
                        jsonObject.nullableString("title"),
                        TextAlign.Start,
                        FontWeight.Normal,
                        fontSize,
                        color,
                        null,
                        1
                    )
                    val icon = jsonObject.sliceJsonObject("icon")?.let {
                        // The icon keeps its mapped content but is recolored to match the title
                        // and sized 20% larger. For example, a 10 sp label would give a 12 sp
                        // icon.
                        IconModel.map(it).copy(color = color, fontSize = fontSize * 1.2f)
                    }
                    // Only the single-object form is read here, unlike the button's own onClick,
                    // which also accepts an array.
                    val onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }
                    return ContextMenuOptionModel(title, icon, onClick)
                }
            }
        }

    }


    companion object {
        fun map(jsonObject: JSONObject): ButtonModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // fontColor drives both the inline icon and the text, so a single color key restyles
            // both.
            val fontColor = jsonObject.nullableColor("color") ?: defaultFontColor

            // An inline icon needs both a name and a font; otherwise fall back to a nested icon object
            val iconName = jsonObject.nullableString("icon")
            val iconFont = jsonObject.nullableString("iconFont")
            val icon = if (!iconName.isNullOrEmpty() && !iconFont.isNullOrEmpty()) {
                IconModel(
                    iconFont,
                    iconName,
                    null,
                    fontColor,
                    defaultIconColor,
                    typography.labelLarge.fontSize
                )
            } else {
                // A nested icon object is mapped as-is and does not pick up fontColor.
                jsonObject.sliceJsonObject("icon")?.let {
                    IconModel.map(it)
                }
            }

            // Text exists only when the text key is present. It is centered and sized at
            // labelLarge.
            val text = jsonObject.nullableString("text")?.let {
                TextModel(
                    it,
                    TextAlign.Center,
                    null,
                    typography.labelLarge.fontSize,
                    fontColor,
                    null,
                    null
                )
            }

            // Border and background default to transparent rather than null, so these fields
            // always hold a color.
            val borderColor =
                jsonObject.nullableColor("borderColor") ?: Color.Transparent
            val background =
                jsonObject.nullableColor("backgroundColor") ?: Color.Transparent

            // A single onClick object takes precedence and is wrapped in a one-element list. Only
            // when it is absent is onClick read as an array, with each element mapped in order.
            val onClick: List<Action>? =
                jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }?.let { listOf(it) }
                    ?: jsonObject.sliceJSONObjectList("onClick")?.map { mapAction(it) }

            // contextMenu always receives a model, because ContextMenuModel.map never returns
            // null.
            return ButtonModel(
                tags = tags,
                id = id,
                icon = icon,
                text = text,
                borderColor = borderColor,
                backgroundColor = background,
                onClick = onClick,
                contextMenu = ContextMenuModel.map(jsonObject)
            )
        }
    }
}
