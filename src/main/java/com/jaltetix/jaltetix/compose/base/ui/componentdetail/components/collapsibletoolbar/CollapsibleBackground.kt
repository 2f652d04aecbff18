/*
 * Renders the expanded background of a collapsible toolbar at a caller-given height. When the
 * model has an image, the image is cropped to fill the box, and a dark gradient runs along its
 * bottom. Otherwise a honeycomb pattern is drawn, faded by alpha, turned by rotation and painted
 * black or white by isDark, under a gradient from the model's color at the top. Any click action
 * in the model becomes a callback that hands the action's JSON to runAction. That callback makes
 * the image clickable or, when there is no image, shows a centred upload button whose fill fades
 * with iconAlpha.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.collapsibletoolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.CollapsibleToolBarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadIcon
import org.json.JSONObject

/**
 * The alpha, rotation and iconAlpha values only take effect on the pattern branch; the image
 * branch ignores them.
 */
@Composable
fun CollapsibleBackground(
    model: CollapsibleToolBarModel.CollapsableBackgroundModel?,
    height: Dp,
    alpha: Float,
    iconAlpha: Float,
    rotation: Float,
    isDark: Boolean,
    runAction: (JSONObject) -> Unit
) {
    // This is null when the model or its onClick is null. Keying remember on model and runAction
    // keeps the same lambda instance across recompositions until either of them changes.
    val onClick = model?.onClick?.let { action ->
        remember(model, runAction) {
            {
                runAction(action.jsonObject)
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        contentAlignment = Alignment.TopStart,
    ) {
        if (model?.image != null) {
            // With no action, the click modifier stays attached but is disabled, so taps on the
            // image do nothing.
            val clickable = onClick != null
            // clickable needs a non-null function, so this wraps the nullable callback; it is only
            // reached when clickable is true.
            val clickAction: () -> Unit = remember(onClick) {
                {
                    onClick?.invoke()
                }
            }
            AsyncImage(
                model = model?.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(enabled = clickable, onClick = clickAction),
                contentScale = ContentScale.Crop
            )

            // Bottom gradient
            Spacer(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(height / 4)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color.Black)
                        )
                    )
            )

        } else {
            // Passing this BoxScope lets DefaultBackground use align on its children. With no
            // model color, the top gradient runs from transparent to transparent and so draws
            // nothing.
            DefaultBackground(this, model?.color ?: Color.Transparent, height, alpha, rotation, iconAlpha, isDark, onClick)
        }
    }
}

@Composable
private fun DefaultBackground(
    scope: BoxScope,
    color: Color,
    height: Dp,
    alpha: Float,
    rotation: Float,
    iconAlpha: Float,
    isDark: Boolean,
    onClick: (() -> Unit)?
) {
    // The pattern's colour follows isDark, not the model's color.
    val paint = if (isDark) {
        Color.Black
    } else {
        Color.White
    }
    // The modifiers apply alpha before rotate, and the pattern fills the whole box.
    HoneycombPattern(
        modifier = Modifier
            .fillMaxSize()
            .alpha(alpha)
            .rotate(rotation),
        color = paint
    )

    // Top gradient
    with(scope) {
        // The strip is a quarter of the height, so a 200.dp background gets a 50.dp fade from
        // color to transparent.
        Spacer(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(height / 4)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(color, Color.Transparent)
                    )
                )
        )
    }

    // The upload button appears only when the model supplies an action.
    if (onClick != null) {
        val onClickAction = remember(onClick) {
            { onClick() }
        }

        with(scope) {
            // Clipping before background and clickable makes the rounded shape bound the fill and
            // the click ripple. The padding comes after clickable, so the padded area is part of
            // the touch target.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(paddingSmall))
                    .background(color = defaultIconColor.copy(alpha = iconAlpha))
                    .clickable(
                        onClick = onClickAction
                    )
                    .padding(horizontal = paddingMedium, vertical = paddingSmall),
                contentAlignment = Alignment.Center
            ) {
                // The icon and label share defaultComponentBackgroundColor, which sets them apart
                // from the defaultIconColor fill behind them.
                TextComponent(
                    model = TextModel(
                        value = stringResource(id = R.string.toolbar_upload_banner_text),
                        prependIcon = uploadIcon(20.sp, defaultComponentBackgroundColor),
                        gap = paddingMedium,
                        textAlign = TextAlign.Center,
                        fontWeight = typography.labelMedium.fontWeight,
                        fontSize = typography.labelMedium.fontSize,
                        color = defaultComponentBackgroundColor
                    )
                )
            }
        }
    }
}
