/*
 * Renders a single-line email text field, with an optional label above it and optional hint and
 * error lines below it, all driven by an EmailFieldModel plus a value and error supplied by the
 * caller. The component holds no state of its own: the text shown is the caller's value, and each
 * keystroke goes out through onValueChange, so the caller must pass the new string back in for the
 * field to change. A non-blank error both switches on the field's error styling and prints the
 * message underneath. A read-only model disables the field and swaps its background colour.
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.EmailFieldModel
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

@Composable
fun EmailFieldComponent(
    model: EmailFieldModel,
    value: String,
    error: String?,
    onValueChange: (String) -> Unit
) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The label is drawn only when model.label is non-null, so an empty string still takes up
        // its padding. With softWrap off, a long label is cut with an ellipsis instead of
        // wrapping, and explicit line breaks are capped at three lines.
        model.label?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(bottom = paddingSmall),
                color = defaultFontColor,
                lineHeight = typography.labelMedium.fontSize,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 3,
                style = typography.labelMedium
            )
        }

        // The shadow takes the text field's own shape so it follows the rounded outline. A
        // read-only model sets enabled to false, which blocks both focus and editing, so readOnly
        // itself can stay false. An error made only of whitespace counts as no error.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = OutlinedTextFieldDefaults.shape
                )
                .background(color = if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor),
            enabled = !model.readOnly,
            readOnly = false,
            placeholder = {
                Text(
                    text = model.placeholder ?: "",
                    color = subtitleFontColor
                )
            },
            isError = !error.isNullOrBlank(),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email
            ),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = formColor,
                focusedBorderColor = formColor,
                focusedLabelColor = formColor
            )
        )

        // The hint row is indented by margin.x, with null treated as 0, read as dp. For example,
        // margin.x = 16 gives start = 16.dp + paddingXMedium and end = 16.dp, which lines the hint
        // up inside the field's horizontal margin.
        if (!model.hint.isNullOrBlank()) {
            Row(
                modifier = Modifier
                    .padding(
                        start = (model.margin.x ?: 0).dp + paddingXMedium,
                        top = paddingSmall,
                        end = (model.margin.x ?: 0).dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null contentDescription the icon is decorative, so accessibility services
                // skip it. FillWidth scales the drawable to the paddingLarge width.
                Image(
                    painter = painterResource(id = R.drawable.info_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                )
                Text(
                    text = model.hint ?: "",
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                )
            }
        }

        // The error is indented by margin.x plus paddingLarge. It takes its colour from a fresh
        // default colour set, which matches the field because the field overrides only the cursor,
        // focused border and focused label colours.
        if (!error.isNullOrBlank()) {
            Text(
                text = error,
                modifier = Modifier
                    .padding(
                        start = (model.margin.x ?: 0).dp + paddingLarge
                    ),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}
