/*
 * Builds a single chip from a JSON object. The companion map reads each optional part (text,
 * image, icon, border, padding) by handing the matching nested object to that part's own map
 * method. A part stays null when its object is absent. The background color falls back to
 * Transparent. onClick accepts either one action object or an array of them.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * The private constructor makes map the only way to create a ChipModel, so the backgroundColor
 * default is always applied.
 */
data class ChipModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val text: TextModel?,
    val image: ImageModel?,
    val icon: IconModel?,
    val backgroundColor: Color,
    val border: BorderModel?,
    val padding: PaddingModel?,
    val onClick: List<Action>?
): ComponentModel{
    override val type: ComponentType = ComponentType.Chip

    /**
     * This is true whenever a "text" object was present, even if that TextModel's content is
     * empty.
     */
    fun hasText(): Boolean = text != null

    companion object {
        fun map(jsonObject: JSONObject): ChipModel {

            val tags: List<String>? = jsonObject.nullableStringList("tags")
            val id: String? = jsonObject.nullableString("id")

            val text = jsonObject.sliceJsonObject("text")?.let {
                TextModel.map(it)
            }

            val image = jsonObject.sliceJsonObject("image")?.let {
                ImageModel.map(it)
            }

            val icon = jsonObject.sliceJsonObject("icon")?.let {
                IconModel.map(it)
            }

            // Transparent is used when no color is read, so a chip draws no fill unless one is
            // given.
            val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent

            val border = jsonObject.sliceJsonObject("border")?.let {
                BorderModel.map(it)
            }

            val padding = jsonObject.sliceJsonObject("padding")?.let {
                PaddingModel.map(it)
            }

            // A single action object is tried first and wrapped in a one-element list. If no
            // object is found, the code reads the value as an array and maps every entry in order.
            // If neither form is present, onClick stays null. For example, {"onClick": {…}} yields
            // one action, and {"onClick": [a, b]} yields two.
            val onClick = jsonObject.sliceJsonObject("onClick")?.let {
                listOf(it.mapAction())
            } ?: jsonObject.sliceJSONObjectList("onClick")?.map {  jsonObjectAction ->
                jsonObjectAction.mapAction()
            }

            return ChipModel(tags = tags,
                id = id,
                text = text,
                image = image,
                icon = icon,
                backgroundColor = backgroundColor,
                border = border,
                padding = padding,
                onClick = onClick)
        }
    }

}
