/*
 * Builds an InitialsIcon from JSON in two layouts. Both return null when there is no initials
 * text, and both default to a black background and white text. mapToInitials accepts "text" as an
 * object with "value" or as a plain string, and it reads "color" at the top level.
 * mapToInitialsFromHeader reads both the value and the color inside the "text" object.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.chat.domain.model.InitialsIcon
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToInitials(): InitialsIcon? {
    // When there is no "text.value", the top-level "text" string is tried.
    val initials = sliceJsonObject("text")?.nullableString("value") ?: nullableString("text")
    val backgroundColor = nullableColor("backgroundColor")
    val textColor = nullableColor("color")
    return initials?.let {
        InitialsIcon(
            initials = it,
            backgroundColor = backgroundColor ?: Color.Black,
            textColor = textColor ?: Color.White,
        )
    }
}

fun JSONObject.mapToInitialsFromHeader(): InitialsIcon? {
    val text = sliceJsonObject("text")
    val initials = text?.nullableString("value")
    val backgroundColor = nullableColor("backgroundColor")
    val textColor = text?.nullableColor("color")
    return initials?.let {
        InitialsIcon(
            initials = it,
            backgroundColor = backgroundColor ?: Color.Black,
            textColor = textColor ?: Color.White,
        )
    }
}
