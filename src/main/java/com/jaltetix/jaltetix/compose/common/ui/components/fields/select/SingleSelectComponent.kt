/*
 * Renders a single-choice select field: a label, a clickable box showing the chosen option or a
 * placeholder, and optional hint and error lines. Tapping the box opens a bottom sheet listing the
 * options. Each tap on an option goes straight to onValueChange. When the sheet closes, whether
 * dismissed or closed, update receives openSheetValue, the value recorded when the sheet was
 * opened. Content and SelectedOption only draw the box's inside, looking the option up by id.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.select

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.SelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.EmptyContent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@Composable
fun SingleSelectComponent(
    model: SelectModel,
    value: String?,
    error: String?,
    onValueChange: (value: String) -> Unit,
    update: (value: String) -> Unit,
) {
    // Whether the BottomSheet is in the composition at all; clearing it removes the sheet.
    var showSheet by remember { mutableStateOf(false) }
    // With skipPartiallyExpanded the sheet opens straight to full height, without a half-open
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Set in the box's click handler just before the sheet opens, so it holds the value as it was
    // at that moment (empty string for null).
    var openSheetValue by remember { mutableStateOf("") }

    if (showSheet) {
        // The dismiss path, where the sheet is already going away, so the flag is cleared directly
        // with no hide call.
        BottomSheet(
            onDismissAction = {
                showSheet = false
                update(openSheetValue)
            },
            state = sheetState
        ) {
            // Gets the current value so it can mark the chosen option; tapping an option does not
            // close the sheet.
            SingleSelectComponentBottomSheetContent(
                model = model.labelModel,
                selectedOption = value,
                options = model.options,
                onClose = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // Cleared only after the hide coroutine finishes so the hide animation
                        // plays before the sheet leaves the composition; invokeOnCompletion also
                        // runs if the coroutine is cancelled.
                        showSheet = false
                        update(openSheetValue)
                    }
                },
                onClick = { onValueChange(it) }
            )
        }
    }

    // A blank message counts as no error, so " " shows neither a red border nor an error line.
    val hasError = !error.isNullOrBlank()
    val border = if (hasError) {
        // Data-class copy, so model.border keeps its own colour and only this composition uses the
        // error colour.
        model.border.copy(color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor)
    } else {
        model.border
    }
    Column {
        TextComponent(model.labelModel)
        // Modifier order matters: the margin sits outside the shadow, border and click area, while
        // model.padding comes after clickable, so the padded area also reacts to taps. A readOnly
        // field gets the disabled overlay and ignores taps.
        Column(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(8.dp)
                )
                .applyBorderModel(border)
                .background(if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor)
                .clickable(
                    enabled = !model.readOnly,
                    onClick = {
                        showSheet = true
                        openSheetValue = value ?: ""
                    }
                )
                .applyPaddingModel(model.padding)
        ) {
            // One colour feeds both the placeholder and the dropdown arrow, so both turn to the
            // error colour together.
            val color = if (hasError) {
                OutlinedTextFieldDefaults.colors().errorSupportingTextColor
            } else {
                defaultFieldColor
            }
            Content(
                value = value,
                placeholder = model.placeholder,
                color = color,
                options = model.options
            )
        }

        if (!model.hint.isNullOrBlank()) {
            // Start = margin.x + padding.x − paddingSmall, with null x read as 0. For example,
            // margin 16 and padding 12 give 28dp minus paddingSmall, which places the icon
            // slightly left of the field text.
            Row(
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp - paddingSmall,
                    end = (model.margin.x ?: 0).dp,
                    top = paddingSmall
                ), verticalAlignment = Alignment.CenterVertically
            ) {
                // Width is fixed at paddingLarge and FillWidth scales the height to keep the
                // icon's aspect ratio.
                Image(
                    painter = painterResource(id = R.drawable.info_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    text = model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }
        if (hasError) {
            // Indented by margin.x + padding.x so the message lines up with the field text, for
            // example 16 + 12 = 28dp.
            Text(
                text = error,
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Draws the box's inside: the matching option or the placeholder on the left, with the dropdown
 * arrow at the end.
 */
@Composable
private fun Content(
    value: String?,
    placeholder: String,
    color: Color,
    options: List<SelectModel.SelectOptionModel>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this row all width left after the arrow box, so long content never
        // pushes the arrow out.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Matches by id and takes the first option found. A null value, or an id not in
            // options, falls through to the placeholder.
            val selectedOption = value?.let { id -> options.find { it.id == id } }
            if (selectedOption != null) {
                SelectedOption(option = selectedOption)
            } else {
                EmptyContent(paddingMedium, placeholder, color)
            }
        }

        // The start padding keeps a gap between the content and the arrow.
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd,
        ) {
            DropDown(color = color)
        }
    }
}

/**
 * weight(1f, fill = false) lets the option shrink to its content but not grow past the row's free
 * space. A null option draws nothing.
 */
@Composable
private fun RowScope.SelectedOption(option: SelectModel.SelectOptionModel?) {
    if (option != null) {
        Row(
            modifier = Modifier.weight(1f, fill = false),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is optional; when present it is clipped to a circle with a thin border in
            // the field colour.
            if (option.image != null) {
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(
                            width = defaultBorderWidth,
                            color = defaultFieldColor,
                            shape = CircleShape
                        ),
                    model = option.image
                )
            }

            // The name is always shown, after the image when there is one.
            TextComponent(option.name)
        }
    }
}
