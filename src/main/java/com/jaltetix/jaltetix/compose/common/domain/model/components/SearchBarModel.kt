/*
 * Maps a search bar's JSON object into a SearchBarModel, with one helper call per field. A field
 * stays null wherever its helper returns null. The exceptions are id, which falls back to a random
 * UUID, and the minimum search length, which falls back to 1. The type property is always
 * SearchBar, whatever the input.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import org.json.JSONObject
import java.util.UUID

data class SearchBarModel(
    override val tags: List<String>?,
    override val id: String?,
    val text: String?,
    val emptyResultTitle: String?,
    val emptyResultDescription: String?,
    val url: String?,
    val param: String?,
    val minSearchCharLength: Int,
) : ComponentModel {
    override val type: ComponentType = ComponentType.SearchBar

    companion object {
        fun map(jsonObject: JSONObject): SearchBarModel {
            val tags: List<String>? = jsonObject.nullableStringList("tags")

            // Mapping the same JSON without an id twice yields two different ids.
            val id: String = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val text: String? = jsonObject.nullableString("text")
            val emptyResultTitle: String? = jsonObject.nullableString("emptyResultTitle")
            val emptyResultDescription: String? = jsonObject.nullableString("emptyResultDescription")
            val url: String? = jsonObject.nullableString("url")
            val param: String? = jsonObject.nullableString("param")
            // JSON without minSearchCharLength gives 1. A value that is present, including 0 or a
            // negative number, is kept unchanged.
            val minSearchCharLength: Int = jsonObject.nullableInt("minSearchCharLength") ?: 1

            return SearchBarModel(
                tags = tags,
                id = id,
                text = text,
                emptyResultTitle = emptyResultTitle,
                emptyResultDescription = emptyResultDescription,
                url = url,
                param = param,
                minSearchCharLength = minSearchCharLength
            )
        }
    }

}
