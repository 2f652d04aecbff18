/*
 * Parses an icon description from JSON. A "symbol" string is first offered to Symbol.map, and only
 * if that yields null is the icon built from an explicit font, names, colours and size, with
 * defaults filling the gaps.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.ui.theme.defaultIconColor
import org.json.JSONObject

data class IconModel(val font: String?,
                     val name: String? = null,
                     val secondaryName: String? = null,
                     val color: Color = defaultIconColor,
                     val secondaryColor: Color = defaultIconColor,
                     val fontSize: TextUnit = 20.sp) {

    companion object {
        fun map(jsonObject: JSONObject): IconModel {
            return Symbol.map(jsonObject.nullableString(key = "symbol")) ?: mapIcon(jsonObject = jsonObject)
        }

        /**
         * When nullableColor yields null, either colour falls back to defaultIconColor, and a
         * missing size falls back to 20 before conversion to sp, matching the constructor
         * defaults; for example, no "fontSize" gives 20.sp.
         */
        private fun mapIcon(jsonObject: JSONObject) = IconModel(
            font = jsonObject.nullableString(key = "font"),
            name = jsonObject.nullableString(key = "name"),
            secondaryName = jsonObject.nullableString(key = "secondaryName"),
            color = jsonObject.nullableColor(key = "color") ?: defaultIconColor,
            secondaryColor = jsonObject.nullableColor(key = "secondaryColor") ?: defaultIconColor,
            fontSize = (jsonObject.nullableInt(key = "fontSize") ?: 20).sp
        )
    }
}
