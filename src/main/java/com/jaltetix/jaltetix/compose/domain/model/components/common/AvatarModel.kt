/*
 * Parses an avatar description from JSON into one model with optional icon, image, text, border,
 * padding and shadow sub-models, plus sizing and background values. Each nested object is sliced
 * out by key and passed to that type's own map function, and a null slice leaves its field null.
 * Width can be an integer or a percentage string; a percentage is stored as a weight instead.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class AvatarModel(
    val icon: IconModel?,
    val width: Int?,
    val weight: Float?,
    val aspectRatio: Float?,
    val backgroundColor: Color,
    val image: ImageModel?,
    val text: TextModel?,
    val border: BorderModel?,
    val padding: PaddingModel?,
    val shadow: ShadowModel?
) {
    companion object {
        fun map(jsonObject: JSONObject): AvatarModel {
            val icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) }
            val width = jsonObject.nullableInt("width")
            // The string form is tried only when no integer width was read, so "40%" becomes
            // weight 40f and at most one of width and weight is set.
            val weight = if (width == null) {
                jsonObject.nullableString("width")?.let {
                    if (it.contains('%')) it.replace("%", "").toFloat() else null
                }
            } else {
                null
            }
            // For example, "16:9" gives 16/9 ≈ 1.78 and "3" gives 3/1 = 3. With no aspectRatio
            // string the safe call yields null, so the result is null.
            val aspectRatio = jsonObject.nullableString("aspectRatio")?.split(":").let {
                if (it == null || it.isEmpty()) {
                    null
                } else {
                    // ratio given as "width:height"; missing or invalid parts count as 1
                    val heightPart = it.getOrNull(1)?.toFloatOrNull() ?: 1f
                    val widthPart = it.getOrNull(0)?.toFloatOrNull() ?: 1f
                    widthPart / heightPart
                }
            }
            // A transparent background is used when no color is parsed.
            val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
            val image = jsonObject.sliceJsonObject("image")?.let { ImageModel.map(it) }
            val text = jsonObject.sliceJsonObject("text")?.let { TextModel.map(it) }
            val border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) }
            val padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }
            // The shadow comes from the "dropShadow" key, not "shadow".
            val shadow = jsonObject.sliceJsonObject("dropShadow")?.let { ShadowModel.map(it) }

            return AvatarModel(
                icon,
                width,
                weight,
                aspectRatio,
                backgroundColor,
                image,
                text,
                border,
                padding,
                shadow
            )
        }
    }
}
