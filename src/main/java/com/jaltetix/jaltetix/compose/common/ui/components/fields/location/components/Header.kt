/*
 * Draws the heading of the location modal: a vertical gap, then one row with a single-line title
 * on the left and a cancel pill on the right that calls onClose when tapped. Header has no state
 * of its own; the caller owns closing the modal through the callback.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
fun Header(
    onClose: () -> Unit,
) {

    // The Spacer and the Row are emitted as two sibling children with no wrapping layout, so they
    // only stack vertically when the caller places Header inside a column-like layout.
    Spacer(
        modifier = Modifier.height(paddingXXLarge),
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = screenDefaultHorizontalPadding,
            )
            .padding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the title take only the width left after the cancel pill is measured,
        // so a long title is cut with an ellipsis instead of pushing the button out of the row.
        Text(
            modifier = Modifier
                .weight(1f),
            text = stringResource(id = R.string.location_modal_header),
            color = defaultFontColor,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.displayMedium,
        )

        // Modifier order matters here: the shadow clips to the rounded shape when its elevation is
        // positive, so the background is drawn with rounded corners. Clickable comes before
        // padding, so the padded area is also part of the tap target.
        Row(
            modifier = Modifier
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(paddingMedium)
                )
                .background(
                    color = defaultComponentBackgroundColor
                )
                .border(
                    width = defaultBorderWidth,
                    color = defaultFieldColor,
                    shape = RoundedCornerShape(paddingMedium)
                )
                .clickable(onClick = { onClose() })
                .padding(
                    horizontal = paddingMedium,
                    vertical = paddingSmall
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label uses the same field color as the pill's border so the two read as one
            // control.
            Text(
                text = stringResource(id = R.string.cancel_button_text),
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium,
            )
        }
    }
}
