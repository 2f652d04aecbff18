/*
 * Renders a labelled numeric text field with an optional bold prefix, info hint row and error
 * line, and filters every edit before it reaches the caller. The caller owns the text: it passes
 * `value` and `error` in and gets accepted edits back through `onValueChange`. Edits the filter
 * rejects are dropped, so the field keeps showing the caller's last value. `model.precision`
 * chooses the keyboard type and caps how many digits may follow the decimal point, and
 * `model.readOnly` disables the field and swaps its background colour.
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
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.NumberFieldModel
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
 * `value` is shown exactly as given. `error` both marks the field in error and supplies the text
 * under it, and a null or blank `error` leaves the field in its normal state.
 */
@Composable
fun NumberFieldComponent(
    model: NumberFieldModel,
    value: String,
    error: String?,
    onValueChange: (String) -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        model.label?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(
                        bottom = paddingSmall
                    ),
                color = defaultFontColor,
                lineHeight = typography.labelMedium.fontSize,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.labelMedium,
            )
        }
        // A precision of 0 asks for a digits-only number-password keypad with no decimal point
        // key. Any other precision asks for a decimal keypad.
        val keyboardOptions = if (model.precision == 0) {
            KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword)
        } else {
            KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal)
        }

        // `model.margin` is applied before `shadow` and `background`, so the margin sits outside
        // the shadowed, coloured area rather than being painted.
        val modifier = Modifier
            .applyPaddingModel(model.margin)
            .fillMaxWidth()
            .shadow(elevation = defaultShadowElevation, shape = OutlinedTextFieldDefaults.shape)
            .background(
                color = if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor
            )


        // Edits go through `decimalRestrictedOnValueChange` instead of straight to
        // `onValueChange`, so only text that passes the numeric and precision checks is reported
        // back.
        OutlinedTextField(
            value,
            { newValue ->
                decimalRestrictedOnValueChange(newValue, model.precision, onValueChange)
            },
            modifier = modifier,
            enabled = !model.readOnly,
            placeholder = {
                Text(
                    text = model.placeholder ?: "",
                    color = subtitleFontColor,
                )
            },
            prefix = {
                model.prefix?.let {
                    // When `model.prefix` is null, the prefix slot is left empty.
                    Text(text = it, color = defaultFontColor, fontWeight = FontWeight.Bold)
                }
            },
            isError = error?.isNotBlank() == true,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = formColor,
                focusedBorderColor = formColor,
                focusedLabelColor = formColor
            )
        )
        // The hint row uses the horizontal margin, with null read as 0, on both sides, plus an
        // extra start indent so it lines up inside the field.
        if (model.hint?.isNotBlank() == true) {
            Row(
                modifier = Modifier
                    .padding(start = (model.margin.x ?: 0).dp + paddingXMedium, top = paddingSmall, end = (model.margin.x ?: 0).dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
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
                    text = model.hint ?: "",
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        // Uses the same non-blank test as `isError`, so the message appears exactly when the field
        // is drawn in its error colours.
        if (!error.isNullOrBlank())
            Text(
                text = error,
                Modifier.padding(start = (model.margin.x ?: 0).dp + paddingLarge),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
    }
}

/**
 * Either forwards `value` unchanged to `onValueChange` or does nothing; it never trims or rewrites
 * the text. A negative precision lets only the empty string through.
 */
private fun decimalRestrictedOnValueChange(
    value: String,
    precision: Int,
    onValueChange: (String) -> Unit
) {
    // An empty string is always forwarded, so the user can clear the field whatever the precision.
    if (value.isEmpty()) {
        onValueChange("")
        return
    }

    // Digits with at most one decimal point
    val decimalRegex = Regex("^\\d*\\.?\\d*$")

    // The pattern accepts ASCII-style digits with at most one point, such as "12", "12.5", ".5",
    // "12." or a lone ".". A minus sign, commas, spaces or a second point make the edit rejected.
    if (decimalRegex.matches(value)) {
        // Index 1 after splitting is the text after the point, and it is empty when there is no
        // point. With precision 2, "3.14" passes but "3.141" has three fraction digits and is
        // dropped. With precision 0, "3." still passes because its fraction part is empty.
        val decimalPart = value.split('.').getOrElse(1) { "" }
        if (decimalPart.length <= precision) {
            onValueChange(value)
        }
    }
}
