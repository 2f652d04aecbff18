/*
 * Turns a JSON object into an immutable filter-button description for the Compose layer, built
 * from the top down. The button's map reads styling and text, then passes any "contextMenu" object
 * to the menu's map, which passes each "items" entry to the option's map. Menu-level and
 * option-level actions are built through mapAction. Missing pieces become null, except the
 * background, the single-select flag, the selection flags and the option list, which get defaults
 * so renderers need not null-check them.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * Apart from type, backgroundColor is the only property here that can never be null.
 */
data class FilterButtonModel(
    override val tags: List<String>?,
    override val id: String?,
    val border: BorderModel?,
    val backgroundColor: Color,
    val margin: PaddingModel?,
    val padding: PaddingModel?,
    val text: TextModel?,
    val appendedIcon: IconModel?,
    val contextMenu: FilterContextMenuModel?
) : ComponentModel {
    /**
     * Fixed for the class, so it is not a constructor parameter and JSON input cannot change it.
     */
    override val type: ComponentType = ComponentType.FilterButton

    /**
     * Menu shown by the button, holding its title, its selection mode, a menu-level action and its
     * options.
     */
    data class FilterContextMenuModel(
        val title: String?,
        val isSingleSelect: Boolean,
        val onClick: Action?,
        val options: List<FilterOptionsModel>,
    ) {
        /**
         * One selectable entry in the menu; the JSON key "title" fills text, not a field called
         * title.
         */
        data class FilterOptionsModel(
            val text: String?,

            val isSelected: Boolean,

            val value: String?,

            val onClick: Action?
        ) {
            companion object {
                /**
                 * A missing or null "selected" becomes false, so an option is unselected unless
                 * the JSON marks it.
                 */
                fun map(jsonObject: JSONObject): FilterOptionsModel {
                    return FilterOptionsModel(
                        text = jsonObject.nullableString("title"),
                        isSelected = jsonObject.nullableBoolean("selected") ?: false,
                        value = jsonObject.nullableString("value"),
                        onClick = jsonObject.sliceJsonObject("onClick")
                            ?.let { mapAction(it) },
                    )
                }
            }
        }

        companion object {
            /**
             * Example: {"multiSelect": true, "items": [{}, {}]} gives isSingleSelect false and two
             * options with isSelected false; with no "items" key, options is an empty list rather
             * than null.
             */
            fun map(jsonObject: JSONObject): FilterContextMenuModel {
                return FilterContextMenuModel(
                    title = jsonObject.nullableString("title"),
                    // Single-select unless the menu is explicitly marked as multi-select
                    isSingleSelect = !(jsonObject.nullableBoolean("multiSelect") == true),
                    onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) },
                    options = jsonObject.sliceJSONObjectList("items")
                        ?.map { FilterOptionsModel.map(it) }.orEmpty()

                )
            }
        }
    }

    companion object {
        /**
         * Each child object is mapped only when its slice is non-null. An absent "backgroundColor"
         * falls back to Color.Transparent, and the JSON key "appendIcon" fills appendedIcon.
         */
        fun map(jsonObject: JSONObject): FilterButtonModel {
            return FilterButtonModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) },
                backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent,
                margin = jsonObject.sliceJsonObject("margin")?.let { PaddingModel.map(it) },
                padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) },
                text = jsonObject.sliceJsonObject("text")?.let { TextModel.map(it) },
                appendedIcon = jsonObject.sliceJsonObject("appendIcon")
                    ?.let { IconModel.map(it) },
                contextMenu = jsonObject.sliceJsonObject("contextMenu")
                    ?.let { FilterContextMenuModel.map(it) }

            )
        }
    }
}
