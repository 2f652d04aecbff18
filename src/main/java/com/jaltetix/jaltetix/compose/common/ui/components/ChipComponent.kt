/*
 * Draws an optional chip as a row: a leading image or icon, then a single line of text, styled by
 * the model's border shape, background colour and padding. When the model lists onClick entries, a
 * tap calls the given callback once for each entry with its JSON object, in list order. A null
 * model draws nothing.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.ChipModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.toDp

import org.json.JSONObject

@Composable
fun ChipComponent(model: ChipModel?, onClick: (JSONObject) -> Unit) {
    model?.let {
        // With no border the chip falls back to a rectangle. Clipping before background keeps the
        // colour inside the shape.
        val shape = model.border?.toShape() ?: RectangleShape
        var backgroundModifier =
            Modifier.clip(shape).background(model.backgroundColor).applyBorderModel(model.border)
        // The chip is made clickable only when the list is non-null and non-empty. Otherwise it
        // gets no click handling or ripple.
        if (model.onClick?.isNotEmpty() == true) {
            backgroundModifier = backgroundModifier.clickable {
                    model.onClick!!.forEach {
                        onClick(it.jsonObject)
                    }
                }
        }

        // Padding is applied after background and clickable, so the padded space is coloured and
        // tappable too.
        val finalModifier = backgroundModifier.applyPaddingModel(model.padding)
        Row(finalModifier, Arrangement.Start, Alignment.CenterVertically) {
            // An image takes precedence over an icon, so when both are set only the image is
            // shown.
            if (model.image != null) {
                val imageShape = model.image!!.border?.toShape() ?: RectangleShape
                // The image is sized to the text's font size, converted through toDp, or 13.sp
                // when the text model is absent, so the image keeps pace with the text size.
                val size = (model.text?.fontSize ?: 13.sp).toDp()
                val imageModifier = Modifier.size(size).clip(imageShape)
                ImageComponent(
                    modifier = imageModifier.applyBorderModel(model.image!!.border),
                    model.image!!
                )
                // The gap reuses the padding model's end value, or 0 dp without padding, and
                // appears only when hasText() is true.
                if (model.hasText()) Spacer(modifier = Modifier.width((model.padding?.endPadding() ?: 0).dp))
            } else if (model.icon != null) {
                IconComponent(model.icon!!)
                if (model.hasText()) Spacer(modifier = Modifier.width((model.padding?.endPadding() ?: 0).dp))
            }
            // The text is passed even when null, and it is always limited to one line.
            TextComponent(model.text, maxLines = 1)
        }

    }
}
