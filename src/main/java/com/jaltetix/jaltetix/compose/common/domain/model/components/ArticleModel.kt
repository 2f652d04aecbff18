/*
 * Turns a JSON object into an article component whose type is supplied by the caller, so one model
 * can back whichever ComponentType is passed to map. map reads tags and id, maps each nested
 * object through its child mapper, then fills in line limits for the three text fields before
 * building the model. Nested objects that are absent stay null.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ItemGroupModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

/**
 * The type is a constructor parameter here rather than a fixed override, so the data-class
 * equality and copies include whatever type the caller passed.
 */
data class ArticleModel(
    override val type: ComponentType,
    override val tags: List<String>?,
    override val id: String?,
    val image: ImageModel?,
    val title: TextModel?,
    val subtitle: TextModel?,
    val subsubtitle: TextModel?,
    val itemGroup: ItemGroupModel?,
    val button: ButtonModel?,
    val onClick: Action?
        ) : ComponentModel {

    companion object {
        fun map(type: ComponentType, jsonObject: JSONObject): ArticleModel {
            val tags = jsonObject.nullableStringList("tags")
            // Unlike the album and async container mappers, there is no UUID fallback, so the id
            // is whatever nullableString returns.
            val id = jsonObject.nullableString("id")
            val image = jsonObject.sliceJsonObject("image")?.let { ImageModel.map(it) }
            // These are var because the title and subtitles may be replaced below by copies that
            // carry a default maxLines.
            var title = jsonObject.sliceJsonObject("title")?.let { TextModel.map(it)}
            var subtitle = jsonObject.sliceJsonObject("subtitle")?.let { TextModel.map(it)}
            var subsubtitle = jsonObject.sliceJsonObject("subsubtitle")?.let { TextModel.map(it)}
            val itemGroup = jsonObject.sliceJsonObject("itemGroup")?.let { ItemGroupModel.map(it)}
            val button = jsonObject.sliceJsonObject("button")?.let{ButtonModel.map(it)}
            val onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }
            // Default line limits when the payload doesn't set them
            if(title?.maxLines == null ) {title = title?.copy(maxLines = 3) }
            // For example, a subtitle with maxLines null becomes a copy with maxLines 2, and one
            // with maxLines 4 is kept as it is. A null subtitle also passes the check, but the
            // safe call leaves it null.
            if(subtitle?.maxLines == null ) {subtitle = subtitle?.copy(maxLines = 2) }
            if(subsubtitle?.maxLines == null ) {subsubtitle = subsubtitle?.copy(maxLines = 1) }
            return ArticleModel(type, tags, id, image, title, subtitle, subsubtitle, itemGroup, button, onClick)
        }
    }
}
