/*
 * Maps a JSON object into an image list component. The outer map reads tags, id, margin, gap and
 * nextPageUrl, then passes each object in "images" to ImageListItemModel.map. That item map reads
 * the URL from the "image" key and builds an action from the same object. ImageListPage.map reads
 * only "nextPageUrl" and "images" and uses the same item mapping.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import java.util.UUID

import org.json.JSONObject

data class ImageListModel(
    override val tags: List<String>?,
    override val id: String,
    val margin: PaddingModel?,
    val images: List<ImageListItemModel>?,
    val gap: Int,
    val nextPageUrl: String?,
) : ComponentModel {
    override val type: ComponentType = ComponentType.ImageList

    data class ImageListItemModel(
        val url: String?,
        val onClick: Action?,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): ImageListItemModel {
                return ImageListItemModel(
                    url = nullableString(jsonObject, "image"),
                    onClick = jsonObject.mapAction()
                )
            }
        }
    }

    /**
     * nextPageUrl is a var, so it can be replaced after the page is built, while images stays
     * fixed.
     */
    data class ImageListPage(
        var nextPageUrl: String?,
        val images: List<ImageListItemModel>?,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): ImageListPage {
                return ImageListPage(
                    nextPageUrl = nullableString(jsonObject, "nextPageUrl"),
                    images = sliceJSONObjectList( jsonObject, "images")
                        ?.map { item ->  ImageListItemModel.map(item) }
                )
            }
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): ImageListModel {
            val marginJsonObject =  sliceJsonObject(jsonObject, "margin")
            // A missing or non-object "margin" leaves margin null instead of using a default
            // padding.
            val margin = marginJsonObject?.let { PaddingModel.map(it) }

            return ImageListModel(
                tags = nullableStringList(jsonObject, "tags"),
                id = nullableString(jsonObject, "id") ?: UUID.randomUUID().toString(),
                margin = margin,
                gap = nullableInt(jsonObject, "gap") ?: 4,
                nextPageUrl = nullableString(jsonObject, "nextPageUrl"),
                images = sliceJSONObjectList( jsonObject, "images")
                    ?.map { item -> ImageListItemModel.map(item) }
            )
        }
    }
}
