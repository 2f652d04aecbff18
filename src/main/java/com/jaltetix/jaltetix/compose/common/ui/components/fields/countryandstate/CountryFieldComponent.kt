/*
 * Renders a country picker field made of a label, a tappable bordered box showing the current
 * value or a placeholder with a dropdown arrow, an optional hint and an error line. Tapping the
 * box sets a local flag that composes a bottom sheet listing model.options. Picks go straight up
 * through onValueChange, so the shown value always comes from the caller's value parameter rather
 * than from local state. A non-blank error message recolours the border, the placeholder and the
 * arrow with the Material error supporting-text colour.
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.CountryFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.EmptyContent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CountryFieldComponent(
    model: CountryFieldModel,
    value: String?,
    errorMessage: String?,
    onValueChange: (String) -> Unit,
) {
    // Remembered so it survives recomposition; while it is false the BottomSheet is not composed
    // at all.
    val showDialog = remember { mutableStateOf(false) }
    // skipPartiallyExpanded = true opens the sheet fully, so a single hide() call takes it
    // straight from expanded to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val defaultSelectedOption = remember { mutableStateOf("") }

    if (showDialog.value) {
        // A dismiss clears the flag at once, without the hide() animation that onClose runs first.
        BottomSheet(onDismissAction = { showDialog.value = false}, state = sheetState) {

            // selectedOption is the caller's value, so the sheet marks whatever the parent last
            // stored, and onClick only forwards the pick without closing the sheet.
            CountryAndStateFieldBottomSheetContent(
                title = model.label,
                selectedOption = value,
                options = model.options,
                onClose = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // Runs only after the hide coroutine completes, so the sheet stays
                        // composed for the whole animation; clearing the flag first would remove
                        // it mid-slide.
                        showDialog.value = false
                    }
                },
                onClick = {
                    onValueChange(it)
                }
            )
        }
    }

    val borderModel: BorderModel = model.border.run {
        // A whitespace-only message such as " " counts as no error, so the normal border colour is
        // kept.
        if (errorMessage.isNullOrBlank().not()) {
            // copy replaces only the colour and keeps every other border setting from the model.
            this.copy(color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor)
        } else {
            this.copy(color = model.border.color)
        }
    }

    Column {
        // The label sits outside the bordered box and is capped at three lines with an ellipsis.
        model.label?.let {
            Text(
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(bottom = paddingSmall),
                text = it,
                color = defaultFontColor,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                style = typography.labelMedium
            )
        }

        // Modifier order sets the layout: margin is applied first so it stays outside the shadow,
        // border and background, and padding comes after clickable so the tap area includes it.
        Column(
            modifier = Modifier.applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(8.dp)
                )
                .applyBorderModel(borderModel)
                .background(
                    color = if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor
                )
                .clickable(enabled = model.readOnly.not()) {
                    // Only reachable when readOnly is false, because clickable is disabled
                    // otherwise, so a read-only field never opens the sheet.
                    showDialog.value = true
                    defaultSelectedOption.value = value.orEmpty()
                }
                .applyPaddingModel(model.padding)
        ) {
            // Uses the same blank test as the border, so the border, placeholder and arrow always
            // switch to the error colour together.
            val dropDownColor = if (errorMessage.isNullOrBlank().not()) {
                OutlinedTextFieldDefaults.colors().errorSupportingTextColor
            } else {
                defaultFieldColor
            }
            Content(value, dropDownColor)
        }

        // Hint message
        model.hint?.takeIf(String::isNotBlank)?.let {
            // A null margin.x or padding.x counts as 0; with margin 16 and padding 12 the start
            // inset is 28dp minus paddingSmall, which pulls the icon slightly left of the field
            // content.
            Row(
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp - paddingSmall,
                    top = paddingSmall,
                    end = (model.margin.x ?: 0).dp
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // paddingLarge is used as the icon width, and FillWidth scales its height to
                // match.
                Image(
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    painter = painterResource(id = R.drawable.info_24px),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )

                Text(
                    text = it,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                )
            }
        }

        // Error message
        if (errorMessage.isNullOrBlank().not()) {
            // The start inset is margin.x plus padding.x, for example 16 + 12 = 28dp, which lines
            // the error text up with the text inside the box.
            Text(
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp),
                text = errorMessage.orEmpty(),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Lays out the value or placeholder on the left and the dropdown arrow on the right of a
 * full-width row.
 */
@Composable
private fun Content(value: String?, dropDownColor: Color) {

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1F) gives this row all the width the arrow box leaves, so a long value ellipsizes
        // instead of pushing the arrow off screen.
        Row(
            modifier = Modifier
                .weight(1F)
                .padding(vertical = paddingXMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(paddingMedium)
        ) {
            // Null or an empty string shows the placeholder.
            if (!value.isNullOrEmpty()) {
                SelectedOption(value)
            } else {
                // The placeholder takes dropDownColor, so it also turns to the error colour when
                // an error is shown.
                EmptyContent(
                    emptyString = stringResource(R.string.select_picker_change_text),
                    color = dropDownColor
                )
            }
        }

        // The start padding keeps at least screenDefaultHorizontalPadding between the value text
        // and the arrow.
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd
        ) {
            DropDown(dropDownColor)
        }
    }
}

/**
 * Shows the chosen value on one line, cut with an ellipsis when it is too wide.
 */
@Composable
private fun SelectedOption(
    value: String
) {
    Text(
        text = value,
        color = defaultFontColor,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = typography.labelMedium
    )
}
