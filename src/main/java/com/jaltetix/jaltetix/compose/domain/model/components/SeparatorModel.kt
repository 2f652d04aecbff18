/*
 * Turns a JSON object into a separator component through the companion map. When a lookup yields
 * null, map fills in light gray, a zero size and zero horizontal padding. The optional margin
 * object goes through PaddingModel.map and is null otherwise. The constructor is private, so map
 * is the only way to build an instance.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class SeparatorModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val color: Color,
    val size: Double,
    val horizontalPadding: Int,
    val margin: PaddingModel?,
) : ComponentModel {

    companion object {
        fun map(jsonObject: JSONObject): SeparatorModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val color = jsonObject.nullableColor("color") ?: Color.LightGray
            // The size is a Double, unlike the integer padding, so a fractional thickness such as
            // 0.5 passes through unchanged.
            val size = jsonObject.nullableDouble("size") ?: 0.0
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0
            val margin = jsonObject
                .sliceJsonObject("margin")
                ?.let(PaddingModel::map)

            return SeparatorModel(
                tags = tags,
                id = id,
                color = color,
                size = size,
                horizontalPadding = horizontalPadding,
                margin = margin,
            )
        }
    }

    /**
     * The type is fixed for the class, and no type key is read from the JSON.
     */
    override val type: ComponentType = ComponentType.Separator
}
