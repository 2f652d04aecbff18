/*
 * Wraps an ad component's JSON: map extracts only tags and id and stores the whole object
 * unchanged, without reading its type.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import org.json.JSONObject

data class AdModel(
    override val tags: List<String>?,
    override val id: String?,
    val jsonObject: JSONObject
) : ComponentModel {
    /**
     * Declared in the body, so type is left out of the data class's equals, hashCode, copy and
     * toString.
     */
    override val type: ComponentType = ComponentType.Ad

    companion object {
        fun map(jsonObject: JSONObject): AdModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")

            return AdModel(
                tags,
                id,
                jsonObject
            )
        }
    }
}
