/*
 * Renders a password input from a PasswordFieldModel as a vertical stack: an optional label, a
 * masked single-line text field, an optional hint row with an info icon, and an optional error
 * line. The text is not held here. The caller passes the current value, receives each edit through
 * onValueChange, and must pass the new value back for typing to show. A non-blank errorMessage
 * both puts the field into its error state and shows the message underneath.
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
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.PasswordFieldModel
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
 * Model readOnly disables editing and switches the background to disabledFieldOverlayColor. Model
 * margin pads the field and also sets how far the hint and error lines are indented.
 */
@Composable
fun PasswordFieldComponent(
    model: PasswordFieldModel,
    value: String,
    errorMessage: String?,
    onValueChange: (String) -> Unit,
) {
    Column {
        // A null label skips both the text and its padding. A long label wraps to at most three
        // lines and then ends in an ellipsis.
        model.label?.let { label ->
            Text(
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(bottom = paddingSmall),
                text = label,
                color = defaultFontColor,
                fontWeight = FontWeight.Normal,
                lineHeight = typography.labelMedium.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.labelMedium,
            )
        }
        // applyPaddingModel comes first in the modifier chain, so the margin sits outside the
        // shadow and background. PasswordVisualTransformation only masks what is drawn, and
        // onValueChange still receives the plain typed text. A null placeholder shows as an empty
        // string.
        OutlinedTextField(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    defaultShadowElevation,
                    OutlinedTextFieldDefaults.shape,
                )
                .background(
                    if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor
                ),
            value = value,
            enabled = !model.readOnly,
            onValueChange = onValueChange,
            placeholder = {
                Text(
                    text = model.placeholder ?: "",
                    color = subtitleFontColor,
                )
            },
            isError = !errorMessage.isNullOrBlank(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions =
                KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Password,
                ),
            singleLine = true,
            colors =
                OutlinedTextFieldDefaults.colors(
                    cursorColor = formColor,
                    focusedBorderColor = formColor,
                    focusedLabelColor = formColor,
                ),
        )

        // A null, empty or whitespace-only hint hides the whole row.
        if (!model.hint.isNullOrBlank()) {
            // The indent follows the field's horizontal margin, and a missing margin.x counts as
            // 0. For example, margin.x = 16 gives a start of 16.dp plus paddingXMedium and an end
            // of 16.dp.
            Row(
                modifier =
                    Modifier.padding(
                        start = (model.margin.x ?: 0).dp + paddingXMedium,
                        top = paddingSmall,
                        end = (model.margin.x ?: 0).dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // contentDescription is null, so accessibility services treat the icon as
                // decoration and read only the hint text.
                Image(
                    modifier =
                        Modifier
                            .padding(end = paddingSmall)
                            .width(paddingLarge),
                    painter = painterResource(id = R.drawable.info_24px),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                    contentDescription = null,
                )

                Text(
                    text = model.hint ?: "",
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                )
            }
        }

        // This uses the same blank check as isError above, so the field's error state and this
        // message are driven by one condition.
        if (!errorMessage.isNullOrBlank()) {
            // The message is indented by margin.x plus paddingLarge, with a missing margin.x
            // counting as 0. Its color comes from the default text-field colors, because the
            // colors passed to the field only override the cursor and the focused border and
            // label.
            Text(
                modifier =
                    Modifier.padding(
                        start = (model.margin.x ?: 0).dp + paddingLarge,
                    ),
                text = errorMessage,
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
            )
        }
    }
}
