/*
 * Turns a JSON gallery description into typed image and video items plus a starting page, and
 * builds that same JSON shape from a list of image URLs. The outer map reads the "components"
 * array and hands each object to the item mapper, which drops entries it cannot type. buildJson
 * writes objects that the item mapper reads back through its "image" fallback.
 */
package com.jaltetix.jaltetix.compose.gallery.domain.model

import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList

import org.json.JSONArray
import org.json.JSONObject

data class GalleryModel(
    val items: List<GalleryItemModel>,
    val initialPage: Int
){
    data class GalleryItemModel(
        val type: GalleryItemType,
        val url: String?,
        val previewUrl: String?
    ){
        companion object {
            /**
             * This returns null when "type" is absent or matches no id, so the caller's mapNotNull
             * skips the entry. For example, {"type":"video","url":"a"} gives a Video with url "a",
             * and {"type":"gif"} gives null.
             */
            fun map(jsonObject: JSONObject): GalleryItemModel? {
                val itemType = GalleryItemType.fromString(jsonObject.nullableString("type"))
                val url = jsonObject.nullableString("url") ?: jsonObject.nullableString("image")
                val previewUrl = jsonObject.nullableString("posterImageUrl")
                itemType ?: return null
                return GalleryItemModel(itemType, url, previewUrl)
            }
        }

        enum class GalleryItemType (val id: String, val extension: String){
            Image("image", ".png"),
            Video("video", ".mp4"), ;

            companion object {
                fun fromString(string: String?): GalleryItemType?{
                    // The match is exact and case-sensitive, so "Image" finds nothing, and a null
                    // string matches no entry.
                    return entries.find { it.id == string }
                }
            }
        }

    }

    companion object {
        private fun map(jsonObject: JSONObject): GalleryModel{
            // A missing "components" array yields an empty item list rather than an error.
            val items = jsonObject.sliceJSONObjectList("components")?.mapNotNull {
                GalleryItemModel.map(it)
            } ?: listOf()

            // The index defaults to 0 and is not checked against the item count.
            val initialPage = jsonObject.nullableInt("index") ?: 0

            return GalleryModel(items, initialPage)
        }

        /**
         * The JSONObject constructor throws JSONException on malformed text, and that exception
         * reaches the caller.
         */
        fun map(content: String) = map(JSONObject(content))
        /**
         * Each URL becomes {"type":"image","image":url}. No "index" is written, so mapping the
         * result back gives initialPage 0.
         */
        fun buildJson(images: List<String?>): JSONObject{
            val componentArray = JSONArray()
            images.mapNotNull {
                val item = JSONObject()
                item.put("type", GalleryItemModel.GalleryItemType.Image.id)
                item.put("image", it)
                componentArray.put(item)
            }


            val item = JSONObject()
            item.put("components", componentArray)
            return item
        }
    }
}
