/*
 * Holds padding values read key by key from JSON; each value stays nullable, and endPadding
 * resolves the end side to a concrete number.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import com.jaltetix.jaltetix.compose.service.util.nullableInt
import org.json.JSONObject

data class PaddingModel(
    val x: Int? = null,
    val y: Int? = null,
    val top: Int? = null,
    val bottom: Int? = null,
    val right: Int? = null,
    val left: Int? = null,
    val all: Int? = null
) {
    /**
     * A set right wins over x, and 0 is returned when both are null; all is not consulted, so
     * PaddingModel(all = 8) gives 0 here.
     */
    fun endPadding(): Int {
        return right ?: x ?: 0
    }

    companion object {
        fun map(jsonObject: JSONObject): PaddingModel {
            return PaddingModel(
                x = jsonObject.nullableInt("x"),
                y = jsonObject.nullableInt("y"),
                top = jsonObject.nullableInt("top"),
                bottom = jsonObject.nullableInt("bottom"),
                right = jsonObject.nullableInt("right"),
                left = jsonObject.nullableInt("left"),
                all = jsonObject.nullableInt("all")
            )
        }
    }
}
