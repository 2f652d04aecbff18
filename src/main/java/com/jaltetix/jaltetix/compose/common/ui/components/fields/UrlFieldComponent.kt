/*
 * Renders a single-line URL input configured by a UrlFieldModel, while the caller owns the text
 * and any error. A column stacks an optional label, the outlined field, an optional hint row with
 * an info icon, and an optional error line. Each keystroke is passed straight to onValueChange,
 * and the field only displays the value passed back in, so the caller must store and update it. A
 * read-only model disables the field and swaps its background color.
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
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UrlFieldModel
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
fun UrlFieldComponent(
    model: UrlFieldModel,
    value: String,
    errorMessage: String?,
    onValueChange: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null label renders nothing, not an empty line. Long labels are cut at three lines with
        // an ellipsis.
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
                style = typography.labelMedium,
            )
        }

        val isReadOnly = model.readOnly
        // The Uri keyboard type only asks the keyboard for a layout suited to addresses. It does
        // not validate what is typed.
        val options = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Uri)
        // Margin padding comes first, so the shadow and background are drawn inside the margin and
        // follow the field's rounded shape rather than the whole padded box.
        val modifier = Modifier
            .applyPaddingModel(model.margin)
            .fillMaxWidth()
            .shadow(
                elevation = defaultShadowElevation,
                shape = OutlinedTextFieldDefaults.shape,
            )
            .background(
                if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor,
            )
        // A null or blank message counts as no error. This matches the check before the error text
        // below, so the red border and the message always appear together.
        val isError = errorMessage?.isNotBlank() ?: false
        // Only the cursor and focus colors are overridden. Error and disabled colors keep the
        // Material defaults.
        val colors = OutlinedTextFieldDefaults.colors(
            cursorColor = formColor,
            focusedBorderColor = formColor,
            focusedLabelColor = formColor,
        )
        // A null placeholder becomes empty text. Because enabled is false for read-only models,
        // the field cannot take focus or be edited, so onValueChange is not called for them.
        OutlinedTextField(
            value = value,
            modifier = modifier,
            placeholder = { Text(model.placeholder ?: "", color = subtitleFontColor) },
            enabled = !isReadOnly,
            isError = isError,
            keyboardOptions = options,
            singleLine = true,
            colors = colors,
            onValueChange = onValueChange,
        )

        // Hint start padding is margin.x taken as dp plus paddingXMedium, with a null x treated as
        // 0. For example, x = 16 gives 16dp plus paddingXMedium, indenting the hint past the
        // field's edge.
        if (!model.hint.isNullOrBlank()) {
            Row(
                modifier = Modifier.padding(
                    start = ((model.margin.x ?: 0)).dp + paddingXMedium,
                    top = paddingSmall,
                    end = (model.margin.x ?: 0).dp,
                    bottom = 0.dp,
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so contentDescription is null and screen readers skip
                // it. Its width is fixed at paddingLarge, and FillWidth scales its height to
                // match.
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
                    text = model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                )
            }
        }

        // The error text is indented by margin.x plus paddingLarge. Its color comes from a fresh
        // default colors() call, so it uses the stock Material error supporting color rather than
        // the customized set above.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                modifier = Modifier
                    .padding(
                        start = ((model.margin.x ?: 0)).dp + paddingLarge,
                    ),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
            )
        }
    }
}
