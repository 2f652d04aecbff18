/*
 * Draws a full-width, tappable row with a one-line label and a tinted plus icon, and shows or
 * hides it with an animation. The caller owns both the visibility flag and the click handler, so
 * the button keeps no state of its own and only forwards taps to onClick while it is visible.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * Each change of visible restarts the enter or exit transition from the current state of the
 * animation.
 */
@Composable
fun AddGroupButton(
    text: String,
    visible: Boolean,
    onClick: () -> Unit,
) {
    // Enter fades in over 125 ms after a 125 ms delay while the height grows from 0 over 250 ms,
    // so the box opens before the content appears. Exit fades out within the first 125 ms while
    // the height shrinks to 0 over 250 ms. Both size lambdas keep it.width, so only the height
    // animates.
    AnimatedVisibility(
        visible = visible,
        enter =
            fadeIn(tween(125, 125)) +
                expandIn(tween(250)) { IntSize(it.width, 0) },
        exit =
            fadeOut(tween(125)) +
                shrinkOut(tween(250)) { IntSize(it.width, 0) },
    ) {
        // Shared by shadow and border so both follow the same rounded corners.
        val shape = RoundedCornerShape(paddingMedium)
        // Modifier order matters here. The outer padding comes before shadow and clickable, so
        // that margin gets no shadow and takes no taps. The inner padding comes after clickable,
        // so taps on it still register. enabled = visible stops clicks during the exit animation
        // while the row is still drawn.
        Row(
            modifier =
                Modifier
                    .padding(
                        horizontal = screenDefaultHorizontalPadding,
                        vertical = paddingSmall,
                    ).fillMaxWidth()
                    .shadow(defaultShadowElevation, shape = shape)
                    .border(defaultBorderWidth, formColor, shape)
                    .background(defaultComponentBackgroundColor)
                    .clickable(
                        enabled = visible,
                        onClick = onClick,
                    ).padding(horizontal = paddingMedium, vertical = paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A lineHeight equal to the font size keeps the label vertically tight, and a long
            // label is cut to one line with an ellipsis.
            Text(
                text = text,
                style = typography.labelMedium,
                color = formColor,
                lineHeight = typography.labelMedium.fontSize,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The icon is decorative and has no content description, so accessibility services
            // read only the label. The tint matches the text and border color.
            Image(
                painter = painterResource(id = R.drawable.add_24px),
                contentDescription = null,
                modifier =
                    Modifier
                        .padding(start = paddingSmall)
                        .size(20.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter =
                    ColorFilter.tint(formColor),
            )
        }
    }
}
