/*
 * Builds a list-group row model from a JSON object. The companion map reads tags, id, title and
 * subtitle text with their colours, horizontal padding, an optional icon and an optional click
 * action, and returns them in one immutable data class. Unlike models that fix their own type,
 * this one takes its ComponentType from the caller, so the same class can stand for whichever type
 * is passed in.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.typography

import org.json.JSONObject

data class ListGroupItemModel(
    override val type: ComponentType,
    override val tags: List<String>?,
    override val id: String?,
    val title: TextModel?,
    val subtitle: TextModel?,
    val margin: PaddingModel?,
    val icon: IconModel?,
    val onClick: Action?,
) : ComponentModel {
    companion object {
        fun map(type: ComponentType, jsonObject: JSONObject): ListGroupItemModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // A missing titleColor falls back to the theme's defaultFontColor, so the title gets a
            // colour even when its text is null.
            val titleDefaultFontColor = jsonObject.nullableColor("titleColor") ?: defaultFontColor
            // The title is bold at labelMedium size, and its last positional argument is 1 where
            // the subtitle passes null.
            val title = TextModel(
                text = jsonObject.nullableString("title"),
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Bold,
                fontSize = typography.labelMedium.fontSize,
                color = titleDefaultFontColor,
                null,
                1
            )
            val subtitleDefaultFontColor = jsonObject.nullableColor("subtitleColor") ?: defaultFontColor
            val subtitle = TextModel(
                text = jsonObject.nullableString("subtitle"),
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.Normal,
                fontSize = typography.labelSmall.fontSize,
                color = subtitleDefaultFontColor,
                null,
                null
            )
            // A PaddingModel is always built, so margin is non-null on this path even when
            // horizontalPadding is absent and a null Int is passed in.
            val margin =  PaddingModel(jsonObject.nullableInt("horizontalPadding"))
            val icon = jsonObject.sliceJsonObject("icon")?.let {
                IconModel.map(it)
            }
            // A missing onClick object leaves the action null; otherwise mapAction turns the
            // nested object into an Action.
            val onClick = jsonObject.sliceJsonObject("onClick")?.let {
                mapAction(it)
            }
            return ListGroupItemModel(type, tags, id, title, subtitle, margin, icon, onClick)
        }
    }
}
