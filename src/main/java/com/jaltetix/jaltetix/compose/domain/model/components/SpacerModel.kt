/*
 * Maps a JSON object to a spacer component that holds only tags, an id and a size.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import org.json.JSONObject

data class SpacerModel(
    override val tags: List<String>?,
    override val id: String?,
    val size: Int,
) : ComponentModel {

    companion object {
        fun map(jsonObject: JSONObject): SpacerModel {
            // A missing size gives a 12-unit gap rather than the zero defaults used by the other
            // components, while an explicit 0 is kept.
            val size = jsonObject.nullableInt("size") ?: 12
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")

            return SpacerModel(
                tags = tags,
                id = id,
                size = size,
            )
        }
    }


    override val type: ComponentType = ComponentType.Spacer
}
