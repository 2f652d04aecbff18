/*
 * Turns a JSON shadow into an elevation and an opacity.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import com.jaltetix.jaltetix.compose.service.util.nullableInt
import org.json.JSONObject

data class ShadowModel(
    val elevation: Int,
    val opacity: Float
) {
    companion object {
        fun map(jsonObject: JSONObject): ShadowModel {
            return ShadowModel(
                elevation = jsonObject.nullableInt("offsetY")?.let {
                    it * 4
                } ?: 0,
                opacity = jsonObject.optDouble("opacity").takeUnless { it.isNaN() }?.let {
                    it.toFloat()
                } ?: 1f
            )
        }
    }
}
