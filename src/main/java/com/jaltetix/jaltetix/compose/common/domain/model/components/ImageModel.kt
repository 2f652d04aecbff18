/*
 * Maps a JSON object into an image component. The URL comes from "posterImageUrl" first, then
 * "url", then "image". fit falls back to FillWidth, margin and border come from nested objects,
 * and the aspect ratio is parsed from an "a:b" string. The click action is read from the image
 * object itself or from its "onClick" child.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.util.getContentScale

import org.json.JSONObject

data class ImageModel(
    val url: String?,
    val fit: ContentScale,
    val margins: PaddingModel? = null,
    val background: Color? = null,
    val border: BorderModel? = null,
    val aspectRatio: Float? = null,
    val onClick: Action? = null
) : ComponentModel {
    override val type: ComponentType = ComponentType.Image
    /**
     * tags and id start as null and have private setters, and map never assigns them, so mapped
     * images carry neither.
     */
    override var tags: List<String>? = null
        private set
    override var id: String? = null
        private set

    companion object {
        fun map(jsonObject: JSONObject): ImageModel {
            val url = nullableString(jsonObject, "url") ?: nullableString(jsonObject, "image")
            val posterImageUrl = nullableString(jsonObject, "posterImageUrl")
            // If "fit" is absent or getContentScale returns null, FillWidth is used.
            val fit = nullableString(jsonObject, "fit")?.getContentScale() ?: ContentScale.FillWidth
            val margin = sliceJsonObject(jsonObject, "margin")?.let { PaddingModel.map(it) }
            val backgroundColor = nullableColor(jsonObject, "backgroundColor")
            val border = sliceJsonObject(jsonObject, "border")?.let { BorderModel.map(it) }
            // "a:b" is turned into a / b; a missing or unparsable side counts as 1
            val aspectRatio = (nullableString(jsonObject, "aspectRatio") ?: "").split(":").let {
                // A value with no colon, including a missing key read as "", splits into one part,
                // so aspectRatio is null.
                if (it.size > 1) {
                    val height = it.getOrNull(1)?.toFloatOrNull() ?: 1f
                    val width = it.getOrNull(0)?.toFloatOrNull() ?: 1f
                    // For example, "16:9" gives 16 / 9 ≈ 1.78, and "4:abc" gives 4 / 1 = 4.
                    width / height
                } else null
            }
            // A controller on the image itself takes precedence over a nested onClick
            val onClick = if (nullableString(jsonObject, "controller") != null) {
                // The whole image object is passed to mapAction, so its action keys sit next to
                // the image keys.
                jsonObject.mapAction()
            } else {
                // With no controller and no "onClick" object, onClick stays null.
                sliceJsonObject(jsonObject, "onClick")?.mapAction()
            }
            return ImageModel(
                url = posterImageUrl ?: url,
                fit = fit,
                margins = margin,
                background = backgroundColor,
                border = border,
                aspectRatio = aspectRatio,
                onClick = onClick
            )
        }
    }
}
