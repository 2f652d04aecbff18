/*
 * Turns one JSON object into an immutable separator description. The companion map reads each key
 * through the shared nullable helpers and hands the nested margin object to PaddingModel.map.
 * Color, size and horizontal padding always get a value, while tags, id and margin may stay null.
 * The type getter always reports ComponentType.Separator.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class SeparatorModel(
    override val tags: List<String>?,
    override val id: String?,
    val color: Color,
    val size: Double,
    val horizontalPadding: Int,
    val margin: PaddingModel?
): ComponentModel {
    companion object {
        fun map(jsonObject: JSONObject): SeparatorModel {
            val tags: List<String>? = nullableStringList(jsonObject, "tags")
            val id: String? = nullableString(jsonObject, "id")
            // Only a null from nullableColor brings in the Color.LightGray default, so a separator
            // with no usable color still draws in light gray.
            val color: Color = nullableColor(jsonObject, "color") ?: Color.LightGray
            // Size falls back to 0.0 when nullableDouble gives null.
            val size: Double = nullableDouble(jsonObject, "size") ?: 0.0
            val horizontalPadding: Int = nullableInt(jsonObject, "horizontalPadding") ?: 0
            val marginSlice: JSONObject? = sliceJsonObject(jsonObject, "margin")
            // Margin stays null unless sliceJsonObject returns an object, and only then does
            // PaddingModel.map parse it.
            val margin: PaddingModel? = marginSlice?.let { PaddingModel.map(it) }
            return SeparatorModel(
                tags,
                id,
                color,
                size,
                horizontalPadding,
                margin
            )
        }
    }

    override val type: ComponentType
        get() = ComponentType.Separator
}
