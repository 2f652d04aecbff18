/*
 * Renders chat profile avatars in Compose. ProfilePicture picks one of three renderings: a dual
 * avatar when a DualAvatarModel is given, an initials box when the URL is null or blank, or else a
 * cropped remote image loaded through Coil's AsyncImage. The dual layout overlaps two ChatAvatar
 * tiles in a square. Each ChatAvatar layers shadow, border, background and padding before drawing
 * its content.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.jaltetix.jaltetix.compose.chat.domain.model.InitialsIcon
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.DualAvatarModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyShadowModel

@Composable
fun ProfilePicture(
    imageUrl: String?,
    icon: InitialsIcon?,
    model: DualAvatarModel? = null,
    fontSize: TextUnit,
    modifier: Modifier = Modifier
) {
    // The dual model wins over imageUrl and icon. The caller's modifier is not passed on, so the
    // dual avatar sizes itself from the parent's height.
    if (model != null) {
        ChatDualAvatar(model = model)
    }
    else if (imageUrl.isNullOrBlank()) {
        // With a blank URL and a null icon, this box is transparent and empty, but it still takes
        // its size from the modifier.
        Box(
            modifier = modifier
                .background(icon?.backgroundColor ?: Color.Transparent)
                .padding(2.dp),
            contentAlignment = Alignment.Center
        ) {
            if (icon?.initials != null) {
                Text(
                    text = icon.initials,
                    color = icon.textColor,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    } else {
        // A null contentDescription means accessibility services skip the image. Crop scales it to
        // fill the bounds and clips the overflow.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun ChatDualAvatar(model: DualAvatarModel) {
    // The box fills the available height and takes an equal width, giving a square canvas for the
    // two tiles.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .aspectRatio(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // Secondary is drawn first, so primary paints over it. Each tile is 65% of the square's
        // width, so the two overlap by 30% (0.65 + 0.65 - 1).
        model.secondary?.let { ChatAvatar(it, Modifier.align(Alignment.TopEnd).fillMaxWidth(fraction = 0.65F)) }
        model.primary?.let { ChatAvatar(it, Modifier.align(Alignment.BottomStart).fillMaxWidth(fraction = 0.65F)) }
    }
}

@Composable
fun ChatAvatar(
    avatar: AvatarModel,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The shape falls back to the image's border when the avatar has none of its own
        val border = avatar.border ?: avatar.image?.border
        // Without any border, the shadow and background fall back to square corners.
        val shape = border?.toShape() ?: RectangleShape

        // Modifier order matters here: the shadow sits outside the border, and padding insets the
        // content inside the background. When the height is constrained, it is matched first, so
        // an aspectRatio of 1.5 gives width = 1.5 × height.
        Box(
            modifier = Modifier
                .aspectRatio(avatar.aspectRatio ?: 1f, true)
                .applyShadowModel(shape, avatar.shadow)
                .applyBorderModel(avatar.border)
                .background(avatar.backgroundColor, shape)
                .applyPaddingModel(avatar.padding),
            contentAlignment = Alignment.Center
        ) {
            // The icon takes precedence over the image, and text is drawn only when neither is
            // set.
            if (avatar.icon != null) {
                IconComponent(avatar.icon)
            } else if (avatar.image != null) {
                ImageComponent(Modifier.fillMaxSize(), avatar.image)
            } else {
                TextComponent(avatar.text)
            }
        }
    }
}
