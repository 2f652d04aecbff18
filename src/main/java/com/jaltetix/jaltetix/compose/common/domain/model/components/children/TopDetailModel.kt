/*
 * Holds the component list for a top detail area, built from the JSON "components" array by
 * handing each element to ComponentType.getComponentModel.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList

import org.json.JSONObject

data class TopDetailModel(
    val components: List<ComponentModel>?
) {
    companion object {
        fun map(jsonObject: JSONObject): TopDetailModel {
            val components = jsonObject.sliceJSONObjectList("components")
            // Element order is kept. When the array is absent, the list stays null rather than
            // empty.
            val children = components?.map { ComponentType.getComponentModel(jsonObject = it) }
            return TopDetailModel(components = children)
        }
    }
}
