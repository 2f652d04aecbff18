/*
 * Turns a JSON object into a chip-group component whose type is always ChipGroup. The top-level
 * map reads tags, id and horizontalPadding. It then slices the "chipGroup" array and passes each
 * element to ChipGroupItem.map, which passes any nested "icon" object to Icon.map. Absent values
 * do not stop the parse: strings fall back to empty, the icon colour to black, and a missing array
 * to an empty list. Tags, id and horizontalPadding stay null.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class ChipGroupModel(
    override val tags: List<String>?,
    override val id: String?,
    val chipGroup: List<ChipGroupItem>,
    val horizontalPadding: Int?
) : ComponentModel {
    override val type = ComponentType.ChipGroup

    data class ChipGroupItem(
        val icon: Icon?,
        val title: String
    ) {
        data class Icon(val font: String, val name: String, val color: Color) {
            companion object {
                /**
                 * Each icon field has its own default, so an icon object with only "name" still
                 * yields an icon, with an empty font and a black colour.
                 */
                fun map(jsonObject: JSONObject) = Icon(
                    font = jsonObject.nullableString("font") ?: "",
                    name = jsonObject.nullableString("name") ?: "",
                    color = jsonObject.nullableColor("color") ?: Color.Black
                )
            }
        }

        companion object {
            /**
             * An item without an "icon" object gets a null icon rather than a default one, so
             * text-only chips can be told apart.
             */
            fun map(jsonObject: JSONObject) = ChipGroupItem(
                icon = jsonObject.sliceJsonObject("icon")?.let { Icon.map(it) },
                title = jsonObject.nullableString("title") ?: ""
            )
        }
    }

    companion object {
        fun map(jsonObject: JSONObject): ChipGroupModel {
            return ChipGroupModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                horizontalPadding = jsonObject.nullableInt("horizontalPadding"),
                chipGroup = jsonObject.sliceJSONObjectList("chipGroup")?.map { ChipGroupItem.map(it) } ?: emptyList()
            )
        }
    }
}
