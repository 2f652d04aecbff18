/*
 * Builds a bottom detail section from JSON by turning each object in its "components" array into a
 * component model through ComponentType.getComponentModel.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import org.json.JSONObject

data class BottomDetailModel(val components: List<ComponentModel>?) {
    companion object {
        fun map(jsonObject: JSONObject): BottomDetailModel {
            val components = jsonObject.sliceJSONObjectList("components")
            // When sliceJSONObjectList yields null, components stays null rather than empty, so
            // callers must handle both cases.
            return BottomDetailModel(components = components?.map {
                ComponentType.getComponentModel(jsonObject = it)
            })
        }
    }
}
