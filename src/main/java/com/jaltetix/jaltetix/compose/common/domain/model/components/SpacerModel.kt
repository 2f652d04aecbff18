/*
 * Maps a JSON object to a spacer component that holds tags, an id and an integer size, and always
 * reports ComponentType.Spacer.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import org.json.JSONObject

data class SpacerModel(
    override val tags: List<String>?,
    override val id: String?,
    val size: Int
): ComponentModel {
    companion object {
        fun map(jsonObject: JSONObject): SpacerModel {
            // Only a null from nullableInt gives the default of 12, so an explicit 0 is kept as 0.
            val size: Int = nullableInt(jsonObject, "size") ?: 12
            val tags: List<String>? = nullableStringList(jsonObject, "tags")
            val id: String? = nullableString(jsonObject, "id")
            return SpacerModel(
                tags,
                id,
                size
            )
        }
    }

    override val type: ComponentType
        get() = ComponentType.Spacer
}
