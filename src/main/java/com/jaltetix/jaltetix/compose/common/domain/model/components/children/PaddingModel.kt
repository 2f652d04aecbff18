/*
 * Builds a padding configuration from a JSON object. Each side is kept as a nullable integer, and
 * the horizontal and vertical amounts may be either integers or percentage strings, which are
 * stored as fractions.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

/**
 * Represents padding configuration for components.
 * Provides a method for calculating end padding from the right padding, falling back to the horizontal padding.
 *
 */
data class PaddingModel(
    val x: Int? = null,
    val xPercentage: Float? = null,
    val y: Int? = null,
    val yPercentage: Float? = null,
    val top: Int? = null,
    val bottom: Int? = null,
    val right: Int? = null,
    val left: Int? = null,
    val all: Int? = null,
) {

    /**
     * Right padding wins over the horizontal value, and with neither set the result is 0, so left,
     * all and xPercentage never change it.
     */
    fun endPadding(): Int {
        return right ?: x ?: 0
    }

    companion object {
        fun map(jsonObject: JSONObject): PaddingModel {
            val x = jsonObject.nullableInt("x")
            // A non-integer value such as "50%" is read as a fraction
            val xPercentage = if (x == null) {
                jsonObject.nullableString("x")
                    ?.replace("%", "")?.toFloatOrNull()
                    ?.div(100)
            } else null

            val y = jsonObject.nullableInt("y")
            // Same rule as the horizontal value: an integer leaves yPercentage null, "25%" becomes
            // 0.25, and text that is not a number leaves both null.
            val yPercentage = if (y == null) {
                jsonObject.nullableString("y")
                    ?.replace("%", "")?.toFloatOrNull()
                    ?.div(100)
            } else null

            val top = jsonObject.nullableInt("top")
            val bottom = jsonObject.nullableInt("bottom")
            val right = jsonObject.nullableInt("right")
            val left = jsonObject.nullableInt("left")
            val all = jsonObject.nullableInt("all")
            return PaddingModel(x, xPercentage, y, yPercentage, top, bottom, right, left, all)
        }
    }
}
