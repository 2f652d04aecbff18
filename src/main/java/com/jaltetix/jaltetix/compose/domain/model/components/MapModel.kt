/*
 * Maps a JSON object to a map component holding an optional centre position and a zoom level, with
 * the type fixed to ComponentType.Map.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import com.google.android.gms.maps.model.LatLng
import com.jaltetix.jaltetix.compose.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList

import org.json.JSONObject

data class MapModel(
    override val tags: List<String>?,
    override val id: String?,
    val position: LatLng?,
    val zoom: Float
) : ComponentModel {
    override val type: ComponentType = ComponentType.Map

    companion object {
        fun map(jsonObject: JSONObject): MapModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val longitude = jsonObject.nullableDouble("longitude")
            val latitude = jsonObject.nullableDouble("latitude")
            // Both coordinates are required, so if only one is present the position is null.
            // LatLng takes latitude first, which is the reverse of the order they are read above.
            val position = if (longitude != null && latitude != null) {
                LatLng(latitude, longitude)
            } else {
                null
            }
            // A zoom of 12.5 becomes 12.5f, and an absent zoom gives the default of 15f.
            val zoom = jsonObject.nullableDouble("zoom")?.toFloat() ?: 15f
            return MapModel(
                tags, id, position, zoom
            )
        }
    }
}
