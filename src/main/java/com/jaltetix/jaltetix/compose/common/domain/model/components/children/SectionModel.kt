/*
 * Reads the "sections" array of a JSON object and flattens the items of every section into one
 * list of component models, so the grouping into sections is not kept.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import org.json.JSONObject

/**
 * Represents a section container that groups multiple components.
 *
 * @see ComponentModel
 */
data class SectionModel(
    val items: List<ComponentModel>,
) {
    companion object {
        private fun map(jsonObject: JSONObject): SectionModel {
            // Items are built from their JSON alone, with no item type passed, and a section
            // without items adds nothing.
            val items =
                jsonObject.sliceJSONObjectList("items")?.map { ComponentType.getComponentModel(jsonObject = it) } ?: emptyList()
            return SectionModel(items)
        }

        /**
         * Order follows the sections, then the items within each; with no sections list the result
         * is empty.
         */
        fun mapList(jsonObject: JSONObject): List<ComponentModel> {
            return jsonObject
                .sliceJSONObjectList("sections")
                ?.map { map(it) }
                ?.flatMap { it.items } ?: emptyList()
        }
    }
}
