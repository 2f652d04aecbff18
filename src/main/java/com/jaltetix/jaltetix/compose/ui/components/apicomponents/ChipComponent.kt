/*
 * Draws a chip from a nullable model, emitting nothing when the model is null. Otherwise a Row is
 * clipped to the border's shape, or a rectangle when there is no border, then filled, bordered and
 * padded. An optional leading image comes first and is sized from the text's font size, followed
 * by the text.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.domain.model.components.ChipModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ImageComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.ui.util.toDp

@Composable
fun ChipComponent(model: ChipModel?) {
    model?.let { chipModel ->
        val chipShape = chipModel.border?.shape ?: RectangleShape
        val modifier = Modifier
            .clip(chipShape)
            .background(model.backgroundColor)
        // Border and padding are chained after clip and background, so the padding lies inside the
        // coloured area.
        Row(
            modifier = modifier.applyBorderModel(model.border).applyPaddingModel(model.padding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When the text model gives no font size, the image uses 13.sp converted with toDp.
            model.image?.let { imgModel ->
                val imageShape = imgModel.border?.shape ?: RectangleShape
                // Image is sized to match the chip's text height
                val imageComponentModifier =
                    Modifier
                        .size((model.text?.fontSize ?: 13.sp).toDp())
                        .clip(imageShape)
                        .applyBorderModel(imgModel.border)

                ImageComponent(imageComponentModifier, model = model.image)
                // The gap equals the padding model's end value; for example, an end padding of 8
                // gives 8.dp, and no padding gives 0.dp. It is left out when hasText is false, so
                // a lone image has no trailing space.
                if (model.hasText()) {
                    Spacer(modifier = Modifier.width(model.padding?.endPadding()?.dp ?: 0.dp))
                }
            }
            // The text is placed after any image and left-aligned, and model.text is passed as is,
            // even when null.
            TextComponent(model = model.text, textAlign = TextAlign.Left)
        }
    }

}
