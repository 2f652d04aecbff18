/*
 * Maps a JSON object to a web view component that carries tags, an id and a url, and always
 * reports ComponentType.WebView.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import org.json.JSONObject

data class WebViewModel(
    override val tags: List<String>?,
    override val id: String?,
    val url: String?
): ComponentModel {
    companion object {
        fun map(jsonObject: JSONObject): WebViewModel {
            val tags: List<String>? = nullableStringList(jsonObject, "tags")
            val id: String? = nullableString(jsonObject, "id")
            // The url is passed through as given, with no default and no format check, so it is
            // null whenever nullableString returns null.
            val url: String? = nullableString(jsonObject, "url")
            return WebViewModel(
                tags,
                id,
                url
            )
        }
    }

    override val type: ComponentType
        get() = ComponentType.WebView
}
