/*
 * Draws a rounded submit button pinned to the bottom-end corner of its parent Box, with a label
 * and a send icon that share one animated tint. A single modifier chain builds the outer margin,
 * rounded shape, fill, tap handling and inner padding, and a Row lays out the label, a gap and the
 * icon. Callers pass only the flag and a callback, and onSubmit runs only on a tap while enabled.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formButtonTextColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * The button is placed at the bottom-end of the enclosing Box, which is why it needs a BoxScope
 * receiver. It accepts taps only while enabled is true.
 */
@Composable
fun BoxScope.SubmitButton(enabled: Boolean, onSubmit: () -> Unit) {
    // Both colors animate between the active and disabled palettes whenever enabled changes, so
    // the button does not snap between states.
    val backgroundColor by animateColorAsState(if (enabled) formColor else disabledButtonColor)
    // textColor feeds both the label color and the icon tint below, so the two always fade
    // together.
    val textColor by animateColorAsState(if (enabled) formButtonTextColor else disabledButtonFontColor)
    // Modifiers wrap from outer to inner, so the order matters: the first padding lies outside the
    // clip and fill and acts as a margin from the Box edges, and clip comes before background and
    // clickable so the fill and the touch ripple both take the rounded shape. The last padding is
    // inside the fill and spaces the label from the edges.
    val buttonModifier = Modifier
        .align(Alignment.BottomEnd)
        .padding(end = screenDefaultHorizontalPadding, bottom =  screenDefaultVerticalPadding)
        .clip(RoundedCornerShape(paddingMedium))
        .background(backgroundColor)
        .clickable(enabled = enabled, onClick = { onSubmit() })
        .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium)


    Row(
        modifier = buttonModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.location_modal_submit_button_text),
            color = textColor,
            style = typography.labelLarge,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The gap between the label and the icon reuses paddingMedium, the same value as the
        // vertical inner padding.
        Spacer(modifier = Modifier.width(paddingMedium))
        // The icon is decorative, with no content description, so only the label is read out. Its
        // tint follows textColor, so it dims with the label when the button is disabled.
        Image(
            painter = painterResource(R.drawable.send_24px),
            contentDescription = null,
            modifier = Modifier.size(paddingLarge),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(textColor)
        )
    }
}
