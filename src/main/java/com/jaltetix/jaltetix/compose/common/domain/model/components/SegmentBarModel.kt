/*
 * Turns a segment-bar JSON object into a model holding an optional margin, a selected index and a
 * list of segments. Each segment is built from its array entry by SegmentModel.map. Only
 * selectedIndex gets a fallback, and the other fields stay null when their lookup yields nothing.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * The constructor is public, so code can build this model directly and skip the JSON fallbacks in
 * map.
 */
data class SegmentBarModel(
    override val tags: List<String>?,
    override val id: String?,
    val margin: PaddingModel?,
    val selectedIndex: Int,
    val segments: List<SegmentModel>?,
) : ComponentModel {
    override val type: ComponentType
        get() = ComponentType.SegmentBar

    /**
     * All three fields are nullable and map supplies no defaults, so one segment may lack text,
     * icon and url at once.
     */
    data class SegmentModel(
        val text: String?,
        val icon: IconModel?,
        val url: String?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): SegmentModel = SegmentModel(
                text = jsonObject.nullableString("text"),
                icon = sliceJsonObject(jsonObject, "icon")?.let {
                    IconModel.map(it)
                },
                url = jsonObject.nullableString("url")
            )
        }
    }

    companion object {
        fun map(jsonObject: JSONObject) = SegmentBarModel(
            tags = jsonObject.nullableStringList("tags"),
            id = jsonObject.nullableString("id"),
            margin = sliceJsonObject(jsonObject, "margin")?.let {
                PaddingModel.map(it)
            },
            selectedIndex = jsonObject.nullableInt("selectedIndex") ?: 0,
            segments = sliceJSONObjectList(jsonObject, "segments")?.map {
                // Segments keep the array's order, and a null result from sliceJSONObjectList
                // leaves segments null.
                SegmentModel.map(it)
            }
        )
    }
}
