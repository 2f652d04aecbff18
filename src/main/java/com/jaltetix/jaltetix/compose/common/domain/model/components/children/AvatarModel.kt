/*
 * Builds immutable avatar descriptions from JSON objects. The companion map reads each key and
 * hands nested objects to the matching child model's map. It converts raw strings into width,
 * weight and aspect ratio values, then calls the private constructor, so map is the only way to
 * create an instance. An avatar may carry a FloatingAvatarModel, built the same way from the
 * "floatingAvatar" object, and an optional click Action produced by mapAction. Absent keys leave
 * nullable fields null, while colours fall back to transparent.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.util.toAlignment
import org.json.JSONObject

/**
 * Width and weight are mutually exclusive: after map, at most one of them is non-null.
 */
data class AvatarModel private constructor(
    val icon: IconModel?,
    val width: Int?,
    val weight: Float?,
    val aspectRatio: Float?,
    val backgroundColor: Color,
    val image: ImageModel?,
    val text: TextModel?,
    val border: BorderModel?,
    val padding: PaddingModel?,
    val shadow: ShadowModel?,
    val floatingAvatar: FloatingAvatarModel?,
    val onClick: Action?,
) {
    companion object {
        fun map(jsonObject: JSONObject): AvatarModel {
            val icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) }

            // A numeric width is absolute; a "NN%" string becomes a weight instead
            val width = jsonObject.nullableInt("width")
            // The string form is tried only when no integer width is read. For example "40%"
            // yields weight 40f, while a string without a percent sign yields a null weight.
            val weight = if (width != null) {
                null
            } else {
                jsonObject.nullableString("width")?.takeIf { it.contains("%") }
                    ?.replace("%", "")?.toFloat()
            }

            // "w:h" string; missing or unparsable parts count as 1
            val aspectRatio =
                jsonObject.nullableString("aspectRatio")?.split(":")?.takeIf { it.isNotEmpty() }
                    ?.let { (it.getOrNull(1)?.toFloatOrNull() ?: 1f) to (it.getOrNull(0)?.toFloatOrNull() ?: 1f) }
                    ?.let { (height, width) -> width / height }

            val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent

            // A nested "image" object is mapped in full; otherwise a plain "image" string is
            // wrapped with ContentScale.Fit.
            val image =
                jsonObject.sliceJsonObject("image")?.let { ImageModel.map(it) } ?: jsonObject.nullableString(
                    "image"
                )?.let { ImageModel(it, ContentScale.Fit) }
            val text = jsonObject.sliceJsonObject("text")?.let { TextModel.map(it) }

            val border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) }

            val padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }

            val shadow = jsonObject.sliceJsonObject("dropShadow")?.let { ShadowModel.map(it) }

            val floatingAvatar =
                jsonObject.sliceJsonObject("floatingAvatar")?.let { FloatingAvatarModel.map(it) }

            // When no "onClick" object is present, onClick stays null and the avatar carries no
            // action.
            val onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }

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
                shadow,
                floatingAvatar,
                onClick
            )
        }
    }

    /**
     * Secondary avatar placed by an Alignment and an offset padding; it is created only through
     * its own map.
     */
    data class FloatingAvatarModel private constructor(
        val position: Alignment,
        val backgroundColor: Color,
        val width: Float,
        val offset: PaddingModel,
        val border: BorderModel?,
        val padding: PaddingModel?,
        val icon: IconModel?,
        val image: ImageModel?,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): FloatingAvatarModel {
                val position = jsonObject.nullableString("position").toAlignment()
                val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
                // Only a percent string counts here, e.g. "25%" gives 25f; a missing value or one
                // without a percent sign ends up as 0f in the constructor call.
                val width =
                    jsonObject.nullableString("width")?.takeIf { it.contains("%") }?.replace("%", "")
                        ?.toFloat()

                // A missing offset becomes a default PaddingModel, so offset is never null.
                val offset = jsonObject.sliceJsonObject("offset")?.let {
                    PaddingModel.map(it)
                } ?: PaddingModel()
                val border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) }
                val padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }
                val icon = jsonObject.sliceJsonObject("icon")?.let { IconModel.map(it) }
                val image = jsonObject.sliceJsonObject("image")?.let { ImageModel.map(it) }

                return FloatingAvatarModel(
                    position,
                    backgroundColor,
                    width ?: 0f,
                    offset,
                    border,
                    padding,
                    icon,
                    image,
                )
            }
        }
    }
}
