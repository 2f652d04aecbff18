/*
 * Maps a JSON component description onto a model that carries only tags, an id and a URL, and is
 * typed as CustomChromeTab.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import org.json.JSONObject

data class CustomChromeTabModel(
    override val tags: List<String>?,
    override val id: String?,
    val url: String?
): ComponentModel {
    override val type: ComponentType
        get() = ComponentType.CustomChromeTab

    companion object{
        /**
         * Each key is read with the nullable helpers, so a missing "url" gives a model with a null
         * url instead of failing.
         */
        fun map(jsonObject: JSONObject): CustomChromeTabModel{
            return CustomChromeTabModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                url = jsonObject.nullableString("url"),
            )
        }
    }
}
