/*
 * Renders a single-line form input from a TextFieldModel, with an optional label above it, an
 * optional hint row with an info icon below it, and an error message at the bottom. The caller
 * owns the text: the field shows `value` as given and passes every edit to `onValueChange`, so it
 * changes only when the caller supplies a new value. One `error` string drives both the red
 * outline and the bottom message.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.TextFieldModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

/**
 * A null, empty or whitespace-only error counts as no error, so the field gets neither the error
 * outline nor the message below.
 */
@Composable
fun TextFieldComponent(model: TextFieldModel, value: String, error: String?, onValueChange: (String) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null label is skipped entirely. An empty but non-null label still takes up its bottom
        // padding.
        model.label?.let {
            // Long labels are cut off with an ellipsis after three lines. The line height equals
            // the labelMedium font size, so wrapped lines sit tightly together.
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
        // The margin padding is applied before the shadow and background, so both cover only the
        // field inside the margin. A read-only model disables the field instead of using the
        // `readOnly` flag, which blocks focus and edits and switches to the disabled overlay
        // colour.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(elevation = defaultShadowElevation, shape = OutlinedTextFieldDefaults.shape)
                .background(if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor),
            enabled = !model.readOnly,
            readOnly = false,
            placeholder = { Text(text = model.placeholder ?: "", color = subtitleFontColor) },
            isError = !error.isNullOrBlank(),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = formColor,
                focusedBorderColor = formColor,
                focusedLabelColor = formColor
            )
        )

        // The hint row appears only when the hint has visible text.
        if (!model.hint.isNullOrBlank()) {
            // A null margin x counts as 0. With x = 16, for example, the row gets a start inset of
            // 16dp plus paddingXMedium and an end inset of 16dp, which lines the hint up inside
            // the field's horizontal margins.
            Row(
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + paddingXMedium,
                    top = paddingSmall,
                    end = (model.margin.x ?: 0).dp
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon is decorative, so it has no content description. It is fixed to
                // paddingLarge in width, and FillWidth scales its height to match.
                Image(
                    painter = painterResource(R.drawable.info_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                )
                Text(
                    model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        if (!error.isNullOrBlank()) {
            // This reuses the Material default error-supporting colour. The start inset is margin
            // x plus paddingLarge, so x = 16 gives 16dp plus paddingLarge. There is no end inset.
            Text(
                error,
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingLarge),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }

}
