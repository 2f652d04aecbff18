/*
 * Turns a JSON shadow description into an elevation and an opacity.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import org.json.JSONObject

data class ShadowModel(
    val elevation: Int,
    val opacity: Float,
) {
    companion object {
        fun map(jsonObject: JSONObject): ShadowModel {
            // Elevation is four times offsetY, so an offsetY of 2 gives 8, and a missing offsetY
            // gives 0.
            val elevation = jsonObject.nullableInt("offsetY")?.times(4) ?: 0
            // A missing opacity defaults to 1f, fully opaque.
            val opacity = jsonObject.nullableDouble("opacity")?.toFloat() ?: 1f
            return ShadowModel(elevation, opacity)
        }
    }
}
