/*
 * Maps JSON into an image component with a source URL, a content scale and an optional border.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.ui.layout.ContentScale
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.util.getContentScale
import org.json.JSONObject

data class ImageModel(val url: String?, val fit: ContentScale, val border: BorderModel?): ComponentModel {
    /**
     * id and tags are not constructor parameters, so map leaves them null and Kotlin leaves them
     * out of equals, hashCode and copy.
     */
    override var id: String? = null

    override val type: ComponentType = ComponentType.Image

    override var tags: List<String>? = null

    companion object {
        fun map(jsonObject: JSONObject): ImageModel {
            // When "fit" is absent or getContentScale yields null, scaling defaults to
            // ContentScale.FillWidth.
            val fit = jsonObject.nullableString(key = "fit")?.getContentScale() ?: ContentScale.FillWidth
            val border = jsonObject.sliceJsonObject(key = "border")?.let { BorderModel.map(jsonObject = it) }
            // The "url" key wins; "image" is read only when url is null.
            return ImageModel(url = jsonObject.nullableString(key = "url") ?: jsonObject.nullableString(key = "image"),
                              fit = fit,
                              border = border
                              )
        }
    }
}
