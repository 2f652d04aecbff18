/*
 * Maps a JSON object to a call-to-action block with a title, a color, horizontal padding and an
 * optional nested button. The title, color and padding are never null, because missing values are
 * replaced with defaults. Any nested button is built by ButtonModel.map.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color

import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject

import org.json.JSONObject

data class CallToActionModel(
    override val tags: List<String>?,
    override val id: String?,
    val title: String,
    val color: Color,
    val button: ButtonModel?,
    val horizontalPadding: Int

) : ComponentModel {

    override val type: ComponentType
        get() = ComponentType.CallToAction

    companion object {
        fun map(jsonObject: JSONObject): CallToActionModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // The title comes from the text key, not a title key, and becomes an empty string when
            // absent.
            val title = jsonObject.nullableString("text") ?: ""
            // A missing color falls back to black, and a missing padding on the next line falls
            // back to 0.
            val color = jsonObject.nullableColor("color") ?: Color.Black
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0
            // The button field is set only when a button object is present.
            val button = jsonObject.sliceJsonObject("button")?.let {
                ButtonModel.map(it)
            }
            return CallToActionModel(
                tags = tags,
                id = id,
                title = title,
                color = color,
                button = button,
                horizontalPadding = horizontalPadding

            )
        }
    }
}
