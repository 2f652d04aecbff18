/*
 * Maps a JSON block into the centre content of a component: up to three text lines, padding,
 * content alignment and an item group. Each nested object is parsed by its own model's map only
 * when present, so missing keys leave nulls, except alignment, which always has a value.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.ui.Alignment
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class CenterModel(val title: TextModel?,
                       val subtitle: TextModel?,
                       val subsubtitle: TextModel?,
                       val padding: PaddingModel?,
                       val alignContent: AlignContentModel,
                       val itemGroup: ItemGroupModel?) {

    /**
     * True when at least one of the three text lines exists; padding, alignment and item group do
     * not count.
     */
    fun hasText(): Boolean = title != null || subtitle != null || subsubtitle != null

    companion object {
        fun map(jsonObject: JSONObject): CenterModel {
            val title = jsonObject.sliceJsonObject(key = "title")?.let {
                TextModel.map(jsonObject = it)
            }
            val subtitle = jsonObject.sliceJsonObject(key = "subtitle")?.let {
                TextModel.map(jsonObject = it)
            }
            val subsubtitle = jsonObject.sliceJsonObject(key = "subsubtitle")?.let {
                TextModel.map(jsonObject = it)
            }
            val padding = jsonObject.sliceJsonObject(key = "padding")?.let { PaddingModel.map(jsonObject = it) }
            // Alignment falls back to a default AlignContentModel when absent, then a centred
            // title overrides only the horizontal alignment with CenterHorizontally and keeps the
            // other fields, so title must be parsed before this step.
            val alignContent = (jsonObject.sliceJsonObject(key = "alignContent")?.let {
                AlignContentModel.map(jsonObject = it)
            } ?: AlignContentModel()).let { alignContent ->
                if (title?.isCentered() == true) {
                    alignContent.copy(horizontalAlignment = Alignment.CenterHorizontally)
                } else
                    alignContent
            }

            val itemGroup = jsonObject.sliceJsonObject(key = "itemGroup")?.let { ItemGroupModel.map(jsonObject = it) }
            return CenterModel(
                title = title,
                subtitle = subtitle,
                subsubtitle = subsubtitle,
                padding = padding,
                alignContent = alignContent,
                itemGroup = itemGroup)
        }
    }
}
