/*
 * Maps icon JSON to an IconModel with a font, names, two colors and a size. map first passes the
 * "symbol" or "material" name to Symbol.map; when that yields a model, only its color is replaced.
 * Otherwise mapIcon reads each field from the JSON and derives a default size from the system font
 * scale.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor

import kotlin.math.max
import kotlin.math.roundToInt

import org.json.JSONObject

data class IconModel(
    val font: String?,
    val name: String? = null,
    val secondaryName: String? = null,
    val color: Color = defaultIconColor,
    val secondaryColor: Color = defaultIconColor,
    val fontSize: TextUnit = ICON_DEFAULT_SIZE.sp
) {
    companion object {
        /**
         * Size in sp, used as the constructor default and as the base that mapIcon scales.
         */
        const val ICON_DEFAULT_SIZE = 18

        fun map(jsonObject: JSONObject): IconModel {

            // "symbol" takes precedence over "material" when both are present.
            val mappedSymbol = nullableString(jsonObject, "symbol")
                ?: nullableString(jsonObject, "material")
            Symbol
                .map(mappedSymbol)
                ?.let {
                    // This return exits map from inside let, so mapIcon is skipped.
                    return it
                        .copy(
                            color =
                            nullableColor(jsonObject, "color") ?: defaultIconColor
                        )
                }

            return mapIcon(jsonObject)
        }

        private fun mapIcon(jsonObject: JSONObject): IconModel {
            // At a font scale of 1.3, (23.4 - 18) / 2 = 2.7 rounds to 3, giving 21; at scale 1.0
            // the size stays 18.
            val fontScale = App.context().resources.configuration.fontScale
            // Grows the default size by half of the system font scaling
            val calculatedFontSize = (((ICON_DEFAULT_SIZE * fontScale) - ICON_DEFAULT_SIZE) / 2).roundToInt() + ICON_DEFAULT_SIZE

            val font = nullableString(jsonObject, "font")

            // Colors missing from the JSON fall back to defaultIconColor.
            return IconModel(
                font = font,
                name = nullableString(jsonObject, "name"),
                secondaryName = nullableString(jsonObject, "secondaryName"),
                color =
                nullableColor(jsonObject, "color") ?: defaultIconColor,
                secondaryColor =
                nullableColor(jsonObject, "secondaryColor") ?: defaultIconColor,
                fontSize =
                (nullableInt(jsonObject, "fontSize") ?: calculatedFontSize)
                    .let {
                        // For "fa-duotone" a JSON fontSize below the computed size is raised to
                        // it, so 12 becomes 18 at scale 1.0. Other fonts keep the JSON value as
                        // given.
                        if (font == "fa-duotone") max(it, calculatedFontSize) else it
                    }
                    .sp
            )
        }
    }
}
