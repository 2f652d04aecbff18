/*
 * Draws a multi-line text input whose label, placeholder, hint, margin and read-only flag come
 * from a TextAreaModel. The caller owns the text and the error message, so the component keeps no
 * state of its own. The field's height is bounded relative to the screen height. An optional label
 * is drawn above the field, and an optional hint row and error line are drawn below it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.TextAreaModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

/**
 * The field shows only the value passed in, so the caller must feed each onValueChange result back
 * into value, or typing will have no visible effect.
 */
@Composable
fun TextAreaComponent(
    model: TextAreaModel,
    value: String,
    errorMessage: String?,
    onValueChange: (String) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    // The bounds scale with the screen. For a 720dp-tall screen, min is 120dp and max is 240dp, so
    // the field grows with its content only within that range.
    val minHeight = screenHeight / 6
    val maxHeight = screenHeight / 3

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null label removes the Text entirely, but an empty string still adds its padding.
        // Labels longer than three lines are cut off with an ellipsis.
        model.label?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(bottom = paddingSmall),
                color = defaultFontColor,
                fontWeight = FontWeight.Normal,
                lineHeight = typography.labelMedium.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.labelMedium
            )
        }

        // The margin comes first in the chain, so the shadow, background and height bounds all
        // apply to the area inside the margin.
        val fieldModifier = Modifier
            .applyPaddingModel(model.margin)
            .fillMaxWidth()
            .shadow(
                elevation = defaultShadowElevation,
                shape = OutlinedTextFieldDefaults.shape
            )
            .background(
                if (model.readOnly) disabledFieldOverlayColor
                else defaultComponentBackgroundColor
            )
            .heightIn(min = minHeight, max = maxHeight)

        // A whitespace-only message counts as no error, which matches the blank check that guards
        // the error text below.
        val isError = !errorMessage.isNullOrBlank()

        // Read-only maps to enabled = false, so the field also cannot be focused or edited. A null
        // placeholder shows as an empty string.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier,
            enabled = !model.readOnly,
            placeholder = {
                Text(
                    text = model.placeholder ?: "",
                    color = subtitleFontColor
                )
            },
            isError = isError,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = formColor,
                focusedBorderColor = formColor,
                focusedLabelColor = formColor
            )
        )

        // The hint is skipped when it is null or blank. A null margin.x is treated as 0, so with x
        // = 16 the row starts at 16dp plus paddingXMedium.
        model.hint?.takeIf { it.isNotBlank() }?.let { hint ->
            Row (
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + paddingXMedium,
                    end = (model.margin.x ?: 0).dp,
                    top = paddingSmall,
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon has no content description, so accessibility services skip it. Its
                // width is fixed at paddingLarge, and FillWidth scales its height to keep the
                // aspect ratio.
                Image(
                    painter = painterResource(R.drawable.info_24px),
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth
                )

                Text(
                    text = hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        // Show error message below the text field, if any
        errorMessage?.takeIf { it.isNotBlank() }?.let {
            // The color comes from a fresh default color set rather than the customized colors
            // above. The start indent is margin.x plus paddingLarge, so the error line sits at a
            // different offset from the hint row.
            Text(
                text = it,
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp
                        + paddingLarge
                )
            )
        }
    }
}
