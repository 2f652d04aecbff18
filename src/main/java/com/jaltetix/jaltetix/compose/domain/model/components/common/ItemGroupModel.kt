/*
 * Reads an item group from JSON: a gap that falls back to 0 and child component models that are
 * all built as the single kind named by itemType.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import org.json.JSONObject

data class ItemGroupModel (
    val gap: Int,
    val items: List<ComponentModel>?
) {
    companion object {
        fun map(jsonObject: JSONObject): ItemGroupModel {
            return ItemGroupModel(
                gap = jsonObject.nullableInt("gap") ?: 0,
                items = run {
                    // The type is resolved once, outside the map, so every item shares it; items
                    // is null, not empty, when the sliced list is null.
                    val type = ComponentType.fromString(jsonObject.nullableString("itemType"))
                    jsonObject.sliceJSONObjectList("items")?.map {
                        ComponentType.getComponentModel(type, it)
                    }
                },
            )
        }
    }
}
