/*
 * Renders an avatar box sized from a width or weight and an aspect ratio, then decorated with
 * shadow, background, border and padding. Its content is chosen in priority order: icon, then
 * image, then text.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times

import com.jaltetix.jaltetix.compose.domain.model.components.common.AvatarModel
import com.jaltetix.jaltetix.compose.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.ui.util.applyShadowModel
import com.jaltetix.jaltetix.compose.ui.util.getWeight

@Composable
fun AvatarComponent(
    model: AvatarModel?,
    parentWidth: Dp,
) {
    // A null model renders nothing.
    if (model == null) return

    // The avatar's own border shape wins over the image's border shape, and a plain rectangle is
    // the fallback; the shadow uses this shape.
    val shape = (model.border ?: model.image?.border)?.shape ?: RectangleShape

    // The weight is a percentage of the parent width
    val widthModifier = getWeight(model.width, model.weight)?.let { Modifier.width(it * parentWidth / 100) } ?: Modifier

    // If getWeight yields null, no width is set. For example, a weight of 25 in a 320.dp parent
    // gives 80.dp. The aspect ratio defaults to 1, which makes the box square.
    val modifier = widthModifier
        .aspectRatio(model.aspectRatio ?: 1f, true)
        .applyShadowModel(shape, model.shadow)
        .background(model.backgroundColor)
        .applyBorderModel(model.border)
        .applyPaddingModel(model.padding)

    Box(modifier, contentAlignment = Alignment.Center) {
        // The first present option wins. An icon hides any image. Text is the fallback even when
        // it is null.
        when {
            model.icon != null -> IconComponent(model.icon)
            model.image != null -> ImageComponent(Modifier.fillMaxSize(), model.image)
            else -> TextComponent(model.text)
        }
    }
}
