/*
 * Holds a border read from JSON and resolves it into a Compose Shape. The "radius" key has two
 * roles: an integer is a corner radius in dp, and otherwise its string is kept as a shape name.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import org.json.JSONObject

data class BorderModel(
    val radius: Int?,
    val shape: String? = null,
    val width: Int? = null,
    val color: Color
) {
    /**
     * A numeric radius wins over any name. For example, 8 gives 8.dp corners, "pill" gives 50
     * percent corners, "circle" gives CircleShape, and anything else gives a rectangle.
     */
    fun getShape(): Shape {
        return when {
            radius != null -> RoundedCornerShape(radius.dp)
            shape == "pill" -> RoundedCornerShape(50) // pill shape
            shape == "circle" -> CircleShape
            else -> RectangleShape // default rectangle
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): BorderModel {
            val radius = jsonObject.nullableInt("radius")
            // The name is read only when no integer radius was found, so map never sets both.
            val shape = if (radius == null) jsonObject.nullableString("radius") else null
            val width = jsonObject.nullableInt("width")
            val color = jsonObject.nullableColor("color") ?: Color.Transparent

            return BorderModel(radius, shape, width, color)
        }
    }
}
