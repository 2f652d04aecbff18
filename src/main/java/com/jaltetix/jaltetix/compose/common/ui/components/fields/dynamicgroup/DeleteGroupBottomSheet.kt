/*
 * Shows the body of a confirmation sheet for deleting a group: a centred title and subtitle, then
 * a tinted delete button and a neutral cancel button. It keeps no state of its own. Each tap goes
 * straight to the caller through onConfirm or onCancel, so hiding the sheet and doing the deletion
 * are the caller's job.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.destructiveFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.enabledButtonLightColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * onConfirm runs only when the delete row is tapped, and onCancel only when the cancel row is
 * tapped; composing the sheet calls neither.
 */
@Composable
fun DeleteGroupBottomSheet(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {

    // paddingMedium also serves as the corner radius, and both buttons share this one shape. In
    // each button, clip comes before clickable and background, so the ripple and the fill are both
    // cut to these corners; padding comes last, so the padded area is both filled and tappable.
    val buttonShape = RoundedCornerShape(paddingMedium)

    // Centre alignment places the title and subtitle, while the button rows fill the width and are
    // not moved by it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title & Subtitle
        Text(
            text = stringResource(R.string.delete_group_confirmation_title),
            color = defaultFontColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = typography.displaySmall,
        )
        // The subtitle sits directly under the title with no spacer, using the smaller labelLarge
        // style.
        Text(
            text = stringResource(R.string.delete_group_confirmation_subtitle),
            color = defaultFontColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = typography.labelLarge,
        )

        // This paddingLarge gap separates the text from the buttons and is wider than the
        // paddingSmall gap between the two buttons.
        Spacer(modifier = Modifier.height(paddingLarge))

        // Delete Button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(buttonShape)
                .clickable { onConfirm() }
                .background(destructiveFontColor.copy(alpha = 0.2f))
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label uses destructiveFontColor at full strength, while the row behind it uses
            // the same colour at 0.2 alpha, which gives a pale tint with strong text.
            Text(
                text = stringResource(R.string.delete_group_delete_button_text),
                color = destructiveFontColor,
                overflow = TextOverflow.Ellipsis,
                style = typography.labelLarge,
            )
        }

        // A smaller gap groups the two buttons as one pair of choices.
        Spacer(modifier = Modifier.height(paddingSmall))

        // Cancel Button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(buttonShape)
                .clickable { onCancel() }
                .background(enabledButtonLightColor)
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cancel label uses defaultFontColor on enabledButtonLightColor, so only the
            // delete button carries the destructive colour.
            Text(
                text = stringResource(R.string.delete_group_cancel_button_text),
                color = defaultFontColor,
                overflow = TextOverflow.Ellipsis,
                style = typography.labelLarge,
            )
        }
    }
}
