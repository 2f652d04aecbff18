/*
 * Turns the JSON for a context menu into a title and a list of option models. ContextMenuModel.map
 * reads the "contextMenu" value and passes each item object to ContextMenuOptionModel.map. That
 * method builds a single-line title, an optional icon and an optional action. An item's
 * "destructive" flag sets one color that the title and icon share, and the icon's size follows the
 * title's label font size.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.destructiveFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

import org.json.JSONObject

data class ContextMenuModel(
    val title: String?,
    val items: List<ContextMenuOptionModel>?
) {
    companion object {
        /**
         * When sliceJsonObject finds no "contextMenu" object, title is null. Items then fall back
         * to reading "contextMenu" as a list, and stay null when neither shape is present. An
         * object without "items" also takes that fallback.
         */
        fun map(jsonObject: JSONObject): ContextMenuModel {
            val contextMenuJsonObject = sliceJsonObject(jsonObject, "contextMenu")
            val title = contextMenuJsonObject
                ?.let { nullableString(it, "title") }

            // Items come either from "contextMenu.items" or from "contextMenu" given as a plain list
            val items = contextMenuJsonObject
                ?.let { sliceJSONObjectList(it, "items") }
                ?.map { ContextMenuOptionModel.map(it) }
                    ?: sliceJSONObjectList(jsonObject, "contextMenu")
                ?.map { ContextMenuOptionModel.map(it) }

            return ContextMenuModel(
                title = title,
                items = items
            )
        }
    }

    data class ContextMenuOptionModel(
        val title: TextModel?,
        val icon: IconModel?,
        val onClick: Action?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): ContextMenuOptionModel {

                val destructive = nullableBoolean(jsonObject, "destructive")

                // Only an explicit true picks the destructive color; a missing or false flag gives
                // the default.
                val textColor = if (destructive == true) destructiveFontColor else defaultFontColor
                // The icon reuses this label size scaled by 1.2, so an 11.sp label gives a 13.2.sp
                // icon.
                val sizeValue = typography.labelSmall.fontSize

                // The title model is built even when "title" is absent, so an option's title is
                // never null here; only its value can be.
                val titleTextModel = TextModel(
                    color = textColor,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Normal,
                    fontSize = sizeValue,
                    maxLines = 1,
                    value = nullableString(jsonObject, "title")
                )

                val contextMenuItemIconJsonObject = sliceJsonObject(jsonObject, "icon")
                val iconModel = contextMenuItemIconJsonObject
                    ?.let {
                        // copy replaces the color and size read from the icon JSON, so the icon
                        // matches the title's color and scaled size.
                        IconModel.map(it)
                            .copy(
                                color = textColor,
                                fontSize = sizeValue * 1.2f
                            )
                    }

                val onClickJsonObject = sliceJsonObject(jsonObject, "onClick")
                // An option without an "onClick" object gets a null action.
                val onClickAction = onClickJsonObject
                    ?.let { mapAction(it) }

                return ContextMenuOptionModel(
                    title = titleTextModel,
                    icon = iconModel,
                    onClick = onClickAction
                )
            }
        }
    }
}
