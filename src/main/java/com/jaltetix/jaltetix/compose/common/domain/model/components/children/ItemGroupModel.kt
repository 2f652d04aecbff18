package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import org.json.JSONObject

/**
 * Represents a group of components with shared properties like gap and maxItemsInRow.
 * Used configuration for positioning child items.
 *
 *
 * @see ComponentModel
 */
data class ItemGroupModel(
    val gap: Int,
    val items: List<ComponentModel>?,
    val maxItemsInRow: Int,
) {
    companion object {
        /**
         * Maps a JSON object to an ItemGroupModel.
         */
        fun map(jsonObject: JSONObject): ItemGroupModel {
            val gap = jsonObject.nullableInt("gap") ?: 0
            // One "itemType" is read per group, and every item below is built with it.
            val itemType = ComponentType.fromString(jsonObject.nullableString("itemType"))
            // Stays null rather than empty when "items" is absent.
            val items =
                jsonObject.sliceJSONObjectList("items")?.map {
                    ComponentType.getComponentModel(itemType, it)
                }
            // A missing "maxRowCount" falls back to Int.MAX_VALUE, not 0. The JSON key also
            // differs from the property name.
            val maxItemsInRow = jsonObject.nullableInt("maxRowCount") ?: Int.MAX_VALUE
            return ItemGroupModel(gap, items, maxItemsInRow)
        }
    }
}
