/*
 * Renders a single-choice select field that shows the current option and opens a bottom sheet to
 * pick another. The options come from a view model that is loaded once with the model's url, field
 * type and value. The entry composable keeps two flags: one shows the sheet and one holds the
 * chosen id. A tap sets both. Closing the sheet resets them, notifies the view model and passes
 * the captured id to update. The private composables below only lay out the collapsed field: the
 * option's avatar or image and title, or the placeholder, then a drop-down icon.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.dropDownIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@Composable
fun SingleDynamicSelectComponent(
    model: DynamicSelectModel,
    viewModel: DynamicSelectViewModel,
    validation: String?,
    onValueChange: (value: String) -> Unit,
    update: (value: String) -> Unit,
) {

    // Keyed on the view model, so onAppear runs once for each view-model instance rather than on
    // every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.onAppear(
            url = model.url,
            fieldType = model.fieldType,
            selectedOptions = model.value
        )
    }
    // Holds the id of the first selected option as it was when the field was tapped, or an empty
    // string when nothing was selected; both closing paths hand this value to update.
    var currentOption by remember { mutableStateOf("") }
    // A list is collected, but the field only ever uses its first element, since this is a single
    // select.
    val selectedOption by viewModel.selectedFlow.collectAsState()
    var showBottomSheet by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    if (showBottomSheet) {
        BottomSheet(
            onDismiss = {
                showBottomSheet = false
                viewModel.onDismiss()
                update(currentOption)
            },
            sheetState = sheetState
        ) {
            SingleDynamicSelectComponentBottomSheetContent(
                viewModel = viewModel,
                title = model.label?.value,
                onCancel = {
                    coroutineScope.launch {
                        // The sheet is animated out first, and only when that coroutine completes
                        // is the flag cleared, so the sheet leaves composition after the hide
                        // animation rather than vanishing mid-slide.
                        sheetState.hide()
                    }.invokeOnCompletion {
                        showBottomSheet = false
                        // Mirrors the onDismiss path above, so cancelling and swiping away end in
                        // the same view-model call and update.
                        viewModel.onDismiss()
                        update(currentOption)
                    }
                },
                onValueChange = onValueChange
            )
        }
    }

    // A non-blank validation message swaps in the Material error colour for the border; otherwise
    // the model's own border colour is kept.
    val coloredBorder = model.border.copy(
        color = if (!validation.isNullOrBlank()) OutlinedTextFieldDefaults
            .colors().errorSupportingTextColor else model.border.color
    )
    Column {
        TextComponent(model = model.label)
        // Modifier order matters: the margin comes before the border and click handler, so it lies
        // outside the tappable bordered box, while the padding comes after, so it lies inside.
        Column(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .applyBorderModel(coloredBorder)
                .clickable {
                    showBottomSheet = true
                    currentOption = selectedOption
                        .firstOrNull()?.id?.toString() ?: ""
                }
                .applyPaddingModel(model.padding)
        ) {
            // The view model's selection wins. Until it has one, the model's preset selection is
            // shown, and with neither the placeholder appears.
            Content(
                option = selectedOption.firstOrNull() ?: model.selected?.firstOrNull(),
                placeholder = model.placeholder
            )
        }
        if (!validation.isNullOrBlank()) {
            // The start inset adds margin.x and padding.x (null counts as 0) so the message lines
            // up with the field's content, e.g. 16 and 12 give 28.dp.
            Text(
                text = validation,
                modifier = Modifier.padding(
                    top = 6.dp,
                    start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp
                ),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
private fun Content(
    option: DynamicSelectModel.DynamicSelectOption?,
    placeholder: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f makes this row take the leftover width, so the drop-down icon always keeps its
        // space at the end, however long the title.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (option != null) {
                SelectedOption(option = option)
            } else {
                EmptyContent(placeholder = placeholder)
            }
        }
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.TopEnd
        ) {
            DropDown()
        }
    }
}

@Composable
private fun EmptyContent(placeholder: String) {
    // A long placeholder is cut to one line with an ellipsis instead of growing the field's
    // height.
    Text(
        text = placeholder,
        color = defaultFieldColor,
        fontWeight = FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = typography.labelMedium,
    )
}

@Composable
private fun RowScope.SelectedOption(option: DynamicSelectModel.DynamicSelectOption) {
    // fill = false lets the row be as narrow as its content, but never wider than the space the
    // weight leaves.
    Row(
        modifier = Modifier.weight(1f, fill = false),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading visual is capped at paddingXLarge wide, so a large avatar or image cannot
        // push the title aside.
        Box(
            modifier = Modifier.widthIn(max = paddingXLarge),
            contentAlignment = Alignment.TopStart
        ) {
            // An avatar takes priority over an image; if neither is set, only the title is shown
            // after an empty box.
            if (option.avatar != null) {
                // The avatar is copied with horizontal padding 4 and an unspecified size, so its
                // own model decides how big it is.
                AvatarComponent(
                    model = option.avatar.copy(padding = PaddingModel(x = 4)),
                    size = Dp.Unspecified
                )
            } else if (option.image != null) {
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(defaultBorderWidth, lightShadowColor, CircleShape),
                    model = option.image
                )
            }
        }
        TextComponent(model = option.title)
    }
}

@Composable
private fun DropDown() {
    // Tinted with defaultFieldColor, the same colour as the placeholder text.
    IconComponent(icon = dropDownIcon(color = defaultFieldColor))
}
