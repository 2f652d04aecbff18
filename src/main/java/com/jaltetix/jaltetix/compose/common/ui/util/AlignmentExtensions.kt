/*
 * Turns loose alignment strings and Compose alignment values into Compose Alignment, Arrangement
 * and TextAlign objects. The string parsers lowercase their input, so matching ignores case, and a
 * null or unknown string falls back to a fixed default instead of failing. The string-to-TextAlign
 * path goes through the horizontal alignment, and an AlignContentModel is folded into a single
 * two-dimensional Alignment.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AlignContentModel

fun String?.toHorizontalAlignment(): Alignment.Horizontal {
    // Null takes the else branch through the safe call, so null and unknown values both give
    // Start.
    return when (this?.lowercase()) {
        "center" -> Alignment.CenterHorizontally
        "end" -> Alignment.End
        "start" -> Alignment.Start
        else -> Alignment.Start
    }
}

fun String?.toVerticalAlignment(): Alignment.Vertical {
    // Unlike the horizontal parser, the fallback here is centered, and start and end are accepted
    // as synonyms for top and bottom.
    return when (this?.lowercase()) {
        "center" -> Alignment.CenterVertically
        "bottom", "end" -> Alignment.Bottom
        "top", "start" -> Alignment.Top
        else -> Alignment.CenterVertically
    }
}

fun String?.toAlignment(): Alignment {
    // Left and right names map to Start and End; for example "TOPRIGHT" lowercases to "topright"
    // and gives TopEnd, while null gives Center.
    return when (this?.lowercase()) {
        "bottomleft" -> Alignment.BottomStart
        "bottomcenter" -> Alignment.BottomCenter
        "center" -> Alignment.Center
        "topleft" -> Alignment.TopStart
        "topright" -> Alignment.TopEnd
        "bottomright" -> Alignment.BottomEnd
        "topcenter" -> Alignment.TopCenter
        "centerleft" -> Alignment.CenterStart
        "centerright" -> Alignment.CenterEnd
        else -> Alignment.Center
    }
}

fun String?.toTextAlign(): TextAlign {
    val align = this.toHorizontalAlignment()
    return align.toTextAlign()
}

fun Alignment.Horizontal.toArrangement(): Arrangement.Horizontal {
    // Only the three standard horizontal alignments are recognized by equality; any other
    // Alignment.Horizontal lands at Start.
    return when (this) {
        Alignment.Start -> Arrangement.Start
        Alignment.End -> Arrangement.End
        Alignment.CenterHorizontally -> Arrangement.Center
        else -> Arrangement.Start
    }
}

fun Alignment.Horizontal.toTextAlign(): TextAlign {
    return when (this) {
        Alignment.Start -> TextAlign.Start
        Alignment.End -> TextAlign.End
        Alignment.CenterHorizontally -> TextAlign.Center
        else -> TextAlign.Start
    }
}

fun TextAlign.toAlignment(): Alignment {
    // Each text alignment is centered vertically; Justify and other values fall back to
    // CenterStart.
    return when (this) {
        TextAlign.Start -> Alignment.CenterStart
        TextAlign.End -> Alignment.CenterEnd
        TextAlign.Center -> Alignment.Center
        else -> Alignment.CenterStart
    }
}

fun Alignment.Vertical.toArrangement(): Arrangement.Vertical {
    return when (this) {
        Alignment.Top -> Arrangement.Top
        Alignment.Bottom -> Arrangement.Bottom
        Alignment.CenterVertically -> Arrangement.Center
        else -> Arrangement.Top
    }
}

fun AlignContentModel.toAlignment(): Alignment {
    // Chooses the column from x and then the row from y; an unrecognized y keeps the column but
    // goes to the top, and an unrecognized x gives TopStart whatever y is.
    return when (this.x) {
        Alignment.CenterHorizontally -> when (this.y) {
            Alignment.Top -> Alignment.TopCenter
            Alignment.Bottom -> Alignment.BottomCenter
            Alignment.CenterVertically -> Alignment.Center
            else -> Alignment.TopCenter
        }
        Alignment.Start -> when (this.y) {
            Alignment.Top -> Alignment.TopStart
            Alignment.Bottom -> Alignment.BottomStart
            Alignment.CenterVertically -> Alignment.CenterStart
            else -> Alignment.TopStart
        }
        Alignment.End -> when (this.y) {
            Alignment.Top -> Alignment.TopEnd
            Alignment.Bottom -> Alignment.BottomEnd
            Alignment.CenterVertically -> Alignment.CenterEnd
            else -> Alignment.TopEnd
        }
        else -> Alignment.TopStart
    }
}
