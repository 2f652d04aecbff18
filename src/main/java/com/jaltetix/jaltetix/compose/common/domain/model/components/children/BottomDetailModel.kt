/*
 * Builds a bottom detail area by turning each object in its "components" array into a component
 * model through ComponentType.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList

import org.json.JSONObject

data class BottomDetailModel(
	val components: List<ComponentModel>?,
) {
	
	companion object {
		fun map(jsonObject: JSONObject): BottomDetailModel {
			val components = jsonObject.sliceJSONObjectList(
				key = "components"
			)
			return BottomDetailModel(
				components = components?.map {
					ComponentType.getComponentModel(jsonObject = it)
				}
			)
		}
	}
}
