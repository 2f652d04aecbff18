/*
 * Builds an album component from a JSON object: the companion map reads the plain fields and hands
 * each nested object to its child mapper (ImageModel, TextModel, ItemGroupModel, ButtonModel or
 * mapAction). When sliceJsonObject yields nothing for a key, that nested field stays null instead
 * of failing the whole mapping.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ItemGroupModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import java.util.UUID

import org.json.JSONObject

data class AlbumModel(
    override val tags: List<String>?,
    override val id: String?,
    val newFlag : Boolean,
    val coverImage: ImageModel?,
    val title: TextModel?,
    val subtitle: TextModel?,
    val chipGroup: ItemGroupModel?,
    val editButton: ButtonModel?,
    val onClick: Action?
        ) : ComponentModel {
    /**
     * Fixed for this class, so the type is neither a constructor parameter nor read from the JSON.
     */
    override val type: ComponentType = ComponentType.Album

    companion object {
        fun map(jsonObject: JSONObject): AlbumModel {
            val tags = jsonObject.nullableStringList("tags")
            // An absent id becomes a random UUID string, so an album built by map always has a
            // non-null id even though the property type allows null.
            val id = jsonObject.nullableString("id")?: UUID.randomUUID().toString()
            val newFlag = jsonObject.nullableBoolean("newFlag")?: false
            val coverImage = jsonObject.sliceJsonObject("coverImage")?.let { ImageModel.map(it) }
            val title = jsonObject.sliceJsonObject("title")?.let { TextModel.map(it)}
            val subtitle = jsonObject.sliceJsonObject("subtitle")?.let { TextModel.map(it)}
            // The chip group is read from the "itemGroup" key and the edit button from
            // "editActions", so the JSON keys differ from the property names.
            val chipGroup = jsonObject.sliceJsonObject("itemGroup")?.let { ItemGroupModel.map(it)}
            val editButton = jsonObject.sliceJsonObject("editActions")?.let{ButtonModel.map(it)}
            val onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }
            return AlbumModel(tags, id, newFlag, coverImage, title, subtitle, chipGroup, editButton, onClick)
        }
    }

}
