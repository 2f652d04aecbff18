/*
 * Reads a map component from JSON, turning optional coordinates into a LatLng and giving the zoom
 * a default.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.google.android.gms.maps.model.LatLng
import com.jaltetix.jaltetix.compose.common.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import org.json.JSONObject

data class MapModel(
    override val tags: List<String>?,
    override val id: String?,
    val position: LatLng?,
    val zoom: Float
) : ComponentModel {

    override val type = ComponentType.Map

    companion object {
        fun map(jsonObject: JSONObject): MapModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")

            // position is set only when both keys give values. The longitude is read first, but
            // LatLng takes the latitude first, so the arguments are passed in swapped order.
            val position =
                jsonObject.nullableDouble("longitude")?.let { longitude ->
                    jsonObject.nullableDouble("latitude")?.let { latitude ->
                        LatLng(latitude,longitude)
                    }
                }
            // A missing zoom defaults to 15.0 and is then narrowed to Float, so 12.5 becomes
            // 12.5f.
            val zoom = (jsonObject.nullableDouble("zoom") ?: 15.0).toFloat()

            return MapModel(tags, id, position, zoom)
        }
    }
}
