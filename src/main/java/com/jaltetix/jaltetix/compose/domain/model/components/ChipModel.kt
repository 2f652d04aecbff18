/*
 * Builds one chip component from JSON through the companion map, because the constructor is
 * private. Each nested object (text, image, border, padding) is sliced by key and handed to its
 * own model mapper only when present; otherwise the field stays null. backgroundColor falls back
 * to Transparent when nullableColor yields null.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.components.common.BorderModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class ChipModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val text: TextModel?,
    val image: ImageModel?,
    val backgroundColor: Color,
    val border: BorderModel?,
    val padding: PaddingModel?
) : ComponentModel {
    override val type = ComponentType.Chip

    /**
     * True when a text model was mapped, so callers can branch on this instead of null-checking
     * text themselves.
     */
    fun hasText(): Boolean = text != null

    companion object {
        fun map(jsonObject: JSONObject) = ChipModel(
            tags = jsonObject.nullableStringList("tags"),
            id = jsonObject.nullableString("id"),
            text = jsonObject.sliceJsonObject("text")?.let { TextModel.map(it) },
            image = jsonObject.sliceJsonObject("image")?.let { ImageModel.map(it) },
            backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent,
            border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) },
            padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }
        )
    }
}
