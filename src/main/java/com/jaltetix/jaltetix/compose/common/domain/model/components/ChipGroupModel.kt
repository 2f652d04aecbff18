/*
 * Builds a chip group from a JSON object. ChipGroupModel.map reads the group's own fields and
 * sends each object in the "chipGroup" array to ChipGroupItem.map. That method sends its optional
 * "icon" object to Icon.map. Absent values get defaults where the model needs a non-null value: an
 * empty list, empty strings or black. Fields that may stay absent are left null.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * chipGroup is never null because map defaults it to an empty list, while horizontalPadding stays
 * null when the key gives no value.
 */
data class ChipGroupModel(
    override val tags: List<String>?,
    override val id: String?,
    val chipGroup: List<ChipGroupItem>,
    val horizontalPadding: Int?
): ComponentModel{

    override val type: ComponentType = ComponentType.ChipGroup

    data class ChipGroupItem(
        val icon: Icon?,
        val title: String
    ){
        /**
         * The private constructor means an Icon can only be built through map, so font and name
         * are always set, falling back to empty strings.
         */
        data class Icon private constructor(
            val font: String,
            val name: String,
            val color: Color
        ){

            companion object {
                fun map(jsonObject: JSONObject): Icon {

                    return Icon(
                        font = jsonObject.nullableString("font") ?: "",
                        name = jsonObject.nullableString("name") ?: "",
                        color = jsonObject.nullableColor("color") ?: Color.Black
                    )
                }
            }

        }

        companion object {
            fun map(jsonObject: JSONObject): ChipGroupItem {

                // When there is no "icon" object, the item keeps a null icon and only its title is
                // set.
                val icon = jsonObject.sliceJsonObject("icon")?.let {
                    Icon.map(it)
                }

                return ChipGroupItem(
                    icon = icon,
                    title = jsonObject.nullableString("title") ?: ""
                )
            }
        }

    }

    companion object {
        fun map(jsonObject: JSONObject): ChipGroupModel {

            val tags: List<String>? = jsonObject.nullableStringList("tags")
            val id: String? = jsonObject.nullableString("id")
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding")

            // Items keep the order of the JSON array, and a missing array gives an empty group
            // instead of null.
            val chipGroup = jsonObject.sliceJSONObjectList("chipGroup")?.map {
                ChipGroupItem.map(it)
            } ?: listOf()

            return ChipGroupModel(
                tags = tags,
                id = id,
                chipGroup = chipGroup,
                horizontalPadding = horizontalPadding
            )
        }
    }
}
