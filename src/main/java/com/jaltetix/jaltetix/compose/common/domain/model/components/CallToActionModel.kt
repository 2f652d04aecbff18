/*
 * Maps a JSON object into a call-to-action component: a title with its color, a horizontal padding
 * and an optional nested button that is parsed by `ButtonModel.map`. Each key gets its own
 * default, so only a missing `"button"` leaves a field null.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class CallToActionModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val title: String,
    val color: Color,
    val button: ButtonModel?,
    val horizontalPadding: Int,
) : ComponentModel {
    /**
     * Set in the class body, so it is fixed for every instance and is left out of the data class's
     * equality.
     */
    override val type: ComponentType = ComponentType.CallToAction

    companion object {
        fun map(jsonObject: JSONObject): CallToActionModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // The title is read from the `"text"` key and becomes an empty string when absent, so
            // `title` is never null.
            val title = jsonObject.nullableString("text").orEmpty()
            // Unlike the button's colors, this defaults to black rather than transparent, and
            // padding defaults to 0.
            val color = jsonObject.nullableColor("color") ?: Color.Black
            val horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0
            // The button is parsed only from a nested object under `"button"`; when none is found,
            // the component has no button.
            val button = jsonObject.sliceJsonObject("button")
                ?.let {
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
