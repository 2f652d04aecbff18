/*
 * Maps a JSON object to a container component that holds only tags, an id and a url. The type is
 * fixed to AsyncContainer, and a missing id is replaced by a random UUID string.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList

import java.util.UUID

import org.json.JSONObject

data class AsyncContainerModel(
    override val tags: List<String>?,
    override val id: String?,
    val url: String?
) : ComponentModel {
    override val type: ComponentType = ComponentType.AsyncContainer
    companion object {
        fun map(jsonObject: JSONObject): AsyncContainerModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")?: UUID.randomUUID().toString()
            // The url has no default and stays nullable.
            val url = jsonObject.nullableString("url")
            return AsyncContainerModel(tags, id, url)
        }
    }
}
