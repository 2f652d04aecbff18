/*
 * Renders a form field for picking a state of the currently selected country from a modal bottom
 * sheet. StateFieldComponent looks up that country's states in model.options and, whenever
 * selectedCountry changes, reports an empty value through onValueChange if the current selection
 * is not among them. The caller owns the value: the field only displays selectedOption and
 * forwards picks from the sheet. Content draws either the chosen text or a placeholder, followed
 * by a dropdown indicator. A non-blank errorText tints the border, placeholder and indicator, and
 * adds a message below the field.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.countryandstate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.StateFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.EmptyContent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@Composable
fun StateFieldComponent(
    model: StateFieldModel,
    selectedCountry: String?,
    selectedOption: String?,
    errorText: String?,
    onValueChange: (String) -> Unit
) {

    // Clear the selection when it is not one of the states of the selected country
    LaunchedEffect(selectedCountry) {
        // A null or unknown country maps to an empty list, so any selection is cleared. The effect
        // also runs on first composition: with states ["A","B"] and selectedOption "C", the field
        // reports "". A null selection is not in any list, so it is reported as "" as well.
        if(!model.options.getOrDefault(selectedCountry,
                emptyList()).contains(selectedOption)
        ) {
            // An empty string is reported here rather than null. Content below shows the
            // placeholder when the option is null or empty.
            onValueChange("")
        }
    }

    // The BottomSheet is composed only while this flag is true; tapping the field sets it and
    // dismissing clears it.
    val showBottomSheet = remember { mutableStateOf(false) }
    // With partial expansion skipped, the sheet opens straight to its full height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    val coroutineScope = rememberCoroutineScope()
    val defaultSelectedOption = remember { mutableStateOf("") }

    // Blank or whitespace-only error text counts as no error.
    val hasError = !errorText.isNullOrBlank()

    if (showBottomSheet.value) {
        // The sheet lists the states of the current country, using the same lookup as the effect
        // above, so with no country selected it gets an empty list.
        BottomSheet(
            state = sheetState,
            onDismissAction = {
                showBottomSheet.value = false
            },
            content =  {
                CountryAndStateFieldBottomSheetContent(
                    title = model.label,
                    selectedOption = selectedOption,
                    options = model.options.getOrDefault(selectedCountry, emptyList()),
                    onClose = {
                        coroutineScope.launch {
                            // hide() animates the sheet away before the flag removes it from
                            // composition.
                            sheetState.hide()
                        }.invokeOnCompletion {
                            // invokeOnCompletion runs even if the launched hide is cancelled, so
                            // the flag is still cleared in that case.
                            showBottomSheet.value = false
                        }
                    },
                    onClick = {
                        onValueChange(it)
                    }
                )
            }
        )
    }

    val defaultBorderColor = model.border.color
    // The error state swaps in the Material error color; otherwise the color configured on the
    // model is used.
    val borderColor = if (hasError) OutlinedTextFieldDefaults.colors().errorSupportingTextColor else defaultBorderColor
    // copy replaces only the color, keeping every other border setting from the model.
    val borderModel = model.border.copy(color = borderColor)
    Column {
        // The label row is drawn only when the model has a label.
        model.label?.let { label ->
            Text(
                text = label ,
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(bottom = paddingSmall),
                color = defaultFontColor,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 3,
                style = typography.labelMedium
            )
        }
        // Margin is applied first, so it sits outside the shadow, border and background rather
        // than being filled by them.
        val boxModifier = Modifier
            .applyPaddingModel(model.margin)
            .fillMaxWidth()
            .shadow(defaultShadowElevation, RoundedCornerShape(8.dp))
            .applyBorderModel(borderModel)
            .background(
                if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor
            )
        // clickable comes before the inner padding, so the padded area is part of the tap target.
        // A read-only field cannot open the sheet.
        Column(
            modifier = boxModifier.clickable(
                enabled = !model.readOnly,
                onClick = {
                    showBottomSheet.value = true
                    defaultSelectedOption.value = selectedOption ?: ""
                }
            ).applyPaddingModel(model.padding)
        ) {
            // The error color reaches both the placeholder and the dropdown indicator through
            // Content.
            val contentColor = if(hasError) OutlinedTextFieldDefaults.colors().errorSupportingTextColor else defaultFieldColor
            Content(
                selectedOption = selectedOption,
                color = contentColor
            )
        }
        // A null or blank hint draws nothing.
        model.hint?.let { hint ->
            if (hint.isNotBlank()) {
                // The start inset lines the icon up with the field content: margin.x plus
                // padding.x minus paddingSmall, with null counting as 0. For example, 16 and 12
                // give 28.dp less paddingSmall, and a negative result is clamped to 0.dp.
                Row(
                    modifier = Modifier.padding(
                        start = ((model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp - paddingSmall).coerceAtLeast(0.dp),
                        top = paddingSmall,
                        end = (model.margin.x ?: 0).dp,
                        bottom = 0.dp
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is paddingLarge wide, and FillWidth scales its height to keep its
                    // proportions.
                    Image(
                        painter = painterResource(R.drawable.info_24px),
                        contentDescription = null,
                        modifier = Modifier.padding(end = paddingSmall)
                            .width(paddingLarge),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillWidth
                    )
                    // The hint uses fixed 12sp text with a 14sp line height, not a typography
                    // style.
                    Text(
                        text = hint,
                        color = defaultFontColor,
                        fontSize = 12.sp,
                        lineHeight = 14.sp
                    )
                }
            }
        }
        // hasError is true only for non-null, non-blank text, which is why errorText can be
        // unwrapped here.
        if (hasError) {
            // The start inset is margin.x plus padding.x, matching the left edge of the text
            // inside the field.
            Text(
                text = errorText!!,
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp
                ),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Lays out the inside of the field: a weighted area for the value or placeholder, then a trailing
 * dropdown indicator.
 */
@Composable
private fun Content(
    selectedOption: String?,
    color: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text the width the indicator leaves free, so the indicator always
        // stays at the end.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = paddingXMedium),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Null or an empty string counts as no selection.
            if(!selectedOption.isNullOrEmpty()) { SelectedOption(selectedOption) }
            else {
                // The placeholder comes from a string resource and takes the passed color, so it
                // shows the error tint.
                EmptyContent(
                    emptyString = stringResource(R.string.select_picker_change_text),
                    color = color
                )
            }
        }
        // Horizontal padding separates the indicator from long text, which ellipsizes before
        // reaching it.
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The indicator uses the same color as the placeholder.
            DropDown(color = color)
        }
    }
}

@Composable
private fun SelectedOption(selectedOption: String) {
    // A selected value stays in defaultFontColor even in the error state and is cut to one
    // ellipsized line.
    Text(
        text = selectedOption,
        color = defaultFontColor,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = typography.labelMedium
    )
}
