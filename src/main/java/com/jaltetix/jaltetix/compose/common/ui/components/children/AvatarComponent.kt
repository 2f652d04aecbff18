/*
 * Renders an avatar from an AvatarModel as a Compose Box: a main avatar showing an icon, image or
 * text, optionally overlaid by a smaller floating avatar. A null model draws nothing; otherwise
 * AvatarContent is drawn first and FloatingAvatar second in the same Box, so the floating one lies
 * on top. Both widths are percentages of containerWidth. Both shapes come from the model's border,
 * else the image's border, else a rectangle. Clicks pass the model's JSON payload to onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyOffsetModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyShadowModel
import com.jaltetix.jaltetix.compose.common.ui.util.getWeight
import com.jaltetix.jaltetix.compose.common.ui.util.nullableAspectRatio

import org.json.JSONObject

@Composable
fun AvatarComponent(
    model: AvatarModel?,
    modifier: Modifier = Modifier,
    containerWidth: Float,
    boxModifier: Modifier = Modifier,
    onClick: (JSONObject) -> Unit = {},
) {
    model?.let {
        Box(
            modifier = boxModifier,
            contentAlignment = Alignment.TopStart
        ) {
            AvatarContent(
                this, model, modifier, containerWidth, onClick
            )
            // Drawn after the main content so it overlays it, placed by its own position and
            // offset.
            if (model.floatingAvatar != null) {
                FloatingAvatar(
                    model.floatingAvatar, containerWidth
                )
            }
        }
    }
}

@Composable
private fun AvatarContent(
    boxScope: BoxScope,
    model: AvatarModel,
    modifier: Modifier = Modifier,
    containerWidth: Float,
    onClick: (JSONObject) -> Unit
) {
    // A text-only avatar on a transparent background gets no forced aspect ratio
    val onlyText =
        model.icon == null && model.image == null && model.text != null && model.backgroundColor == Color.Transparent
    val shape = (model.border ?: model.image?.border)?.toShape() ?: RectangleShape
    val widthFraction = getWeight(model.width, model.weight)

    val widthModifier = if (widthFraction != null) {
        // The fraction is taken as a percentage, so containerWidth 360 and fraction 25 give 90 dp.
        modifier.width((containerWidth * widthFraction).dp / 100)
    } else {
        modifier
    }

    // An explicit aspectRatio always wins; otherwise text-only avatars stay unconstrained and all
    // others are forced square.
    val ratio = model.aspectRatio ?: if (onlyText) null else 1f

    val backgroundModifier =
        widthModifier
            .nullableAspectRatio(ratio, true)
            .applyShadowModel(
                shape = shape, model.shadow
            )
            .applyBorderModel(
                model.border
            )
            .background(
                model.backgroundColor, shape
            )

    // The click handler is attached only when the model carries an onClick payload.
    val commonModifier =
        if (model.onClick != null) backgroundModifier.clickable { onClick(model.onClick.jsonObject) }
        else backgroundModifier

    // Padding comes after background, so the fill covers the padded area and only the content is
    // inset.
    val mainModifier = commonModifier
        .applyPaddingModel(
            model.padding
        )


    boxScope.apply {
        Box(
            modifier = mainModifier, contentAlignment = Alignment.Center
        ) {
            // Icon takes precedence over image, and text is the fallback when both are null.
            model.icon?.let {
                IconComponent(it)
            } ?: model.image?.let {
                ImageComponent(Modifier.fillMaxSize(), model.image)
            } ?: TextComponent(model.text)
        }
    }
}

@Composable
fun BoxScope.FloatingAvatar(
    floatingAvatar: AvatarModel.FloatingAvatarModel,
    containerWidth: Float
) {
    // The floating avatar is square, so containerWidth 300 and width 20 give a 60 dp by 60 dp box.
    val width = (containerWidth * floatingAvatar.width).dp / 100
    val shape = (floatingAvatar.border ?: floatingAvatar.image?.border)?.toShape()
        ?: RectangleShape

    // Clipping before border and background makes both follow the shape; align uses the enclosing
    // BoxScope.
    val commonModifier = Modifier
        .applyOffsetModel(floatingAvatar.offset)
        .align(floatingAvatar.position)
        .size(width)
        .clip(shape)
        .applyBorderModel(floatingAvatar.border)
        .background(floatingAvatar.backgroundColor)
        .applyPaddingModel(floatingAvatar.padding)

    Box(
        modifier = commonModifier, contentAlignment = Alignment.Center
    ) {
        // Without an icon the image is always rendered, even if it is null.
        floatingAvatar.icon?.let {
            IconComponent(it)
        } ?: ImageComponent(Modifier.fillMaxSize(), floatingAvatar.image)
    }
}
