/*
 * Builds a list-group row from a JSON object. map reads the tags, id, text, colors, padding, icon
 * and click keys and returns the data class that holds them. Title and subtitle get fixed styling
 * from the theme typography; the JSON supplies only their text and color. The icon and the click
 * action are built by IconModel.map and mapAction, and each runs only when its nested object is
 * present.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import org.json.JSONObject

/**
 * The caller passes in type, so it decides which ComponentType this row reports.
 */
data class ListGroupItemModel(
    override val type: ComponentType,
    override val tags: List<String>?,
    override val id: String?,
    val title: TextModel?,
    val subtitle: TextModel?,
    val margin: PaddingModel?,
    val icon: IconModel?,
    val onClick: Action?
) : ComponentModel {

    companion object {
        fun map(type: ComponentType, jsonObject: JSONObject): ListGroupItemModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")

            // The title is built even when its text key is absent, and it is clipped to one line.
            // A missing titleColor falls back to defaultFontColor.
            val title =
                TextModel(
                    value = jsonObject.nullableString("title"),
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Bold,
                    fontSize = typography.labelMedium.fontSize,
                    color =
                        jsonObject.nullableColor("titleColor") ?: defaultFontColor,
                    maxLines = 1
                )

            // The subtitle uses the smaller label size, and maxLines is null, so no line cap is
            // set here.
            val subtitle =
                TextModel(
                    value = jsonObject.nullableString("subtitle"),
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Normal,
                    fontSize = typography.labelSmall.fontSize,
                    color =
                        jsonObject.nullableColor("subtitleColor") ?: defaultFontColor,
                    maxLines = null
                )


            // horizontalPadding sets only the horizontal axis, and the result is stored as margin
            // rather than padding.
            val margin =
                PaddingModel(
                    x = jsonObject.nullableInt("horizontalPadding"),
                )

            val icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) }

            // onClick stays null when no onClick object can be sliced out, so mapAction is not
            // called for it.
            val onClick = jsonObject.sliceJsonObject("onClick")?.let { it.mapAction() }

            return ListGroupItemModel(type, tags, id, title, subtitle, margin, icon, onClick)
        }
    }
}
