/*
 * Maps a border JSON object into a model and turns it into a Compose Shape. A numeric "radius" is
 * kept as a number, and any other value is kept as a shape name; a fractional width is rounded and
 * a missing color becomes transparent.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString

import kotlin.math.roundToInt

import org.json.JSONObject

data class BorderModel(
	val radius: Int?,
	val shape: String? = null,
	val width: Int? = null,
	val color: Color
) {
	/**
	 * A numeric radius always wins, so a radius of 12 gives 12 dp rounded corners even when a
	 * shape name is also set.
	 */
	fun toShape(): Shape {
		if (radius != null)
			return RoundedCornerShape(radius.dp)
		return when (shape) {
			"pill" -> {
				// The 50 is a percent of the size, so each end is a half circle.
				RoundedCornerShape(50)
			}

			"circle" -> {
				CircleShape
			}

			else -> {
				// A null name or an unknown one such as "square" gives sharp corners.
				RectangleShape
			}
		}
	}

	companion object {
		fun map(jsonObject: JSONObject): BorderModel {
			val radius = jsonObject.nullableInt("radius")
			// A non-numeric "radius" names the shape instead, e.g. "pill" or "circle"
			val shapeString = if (radius == null) jsonObject.nullableString("radius") else null
			// The width is rounded to the nearest whole number, so 1.6 becomes 2.
			val width = jsonObject.nullableDouble("width")?.roundToInt()
			val color = jsonObject.nullableColor("color") ?: Color.Transparent
			return BorderModel(radius, shapeString, width, color)
		}
	}
}
