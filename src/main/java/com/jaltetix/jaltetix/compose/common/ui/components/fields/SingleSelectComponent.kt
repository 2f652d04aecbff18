/*
 * A single-choice form field: a bordered, clickable box shows the chosen option's image and name,
 * or a placeholder, and tapping it opens a bottom sheet listing the model's options. While the
 * sheet is open, picks are reported through onValueChange. When the sheet is dismissed or closed,
 * update receives the option that was selected when the sheet opened. Non-blank validation text
 * turns the border to the error color and is shown under the box. Whether the sheet is open, and
 * the captured option, are held in remembered state inside SingleSelectComponent.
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
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.SelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.dropDownIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@Composable
fun SingleSelectComponent(model: SelectModel, selectedOption: String?, validation: String?, onValueChange: (String) -> Unit, update: (String) -> Unit) {
    // The sheet is composed only while this is true; it becomes true only through a click on the
    // box and false through either close path.
    var showBottomSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open fully instead of stopping at a half-height state.
    val sheetState    = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // Holds the selection captured when the sheet opened; both the dismiss path and closeSheet
    // pass this value to update.
    var currentOption by remember { mutableStateOf("") }


    if (showBottomSheet) {
        // Keyed on update, so the dismiss callback keeps the same instance across recompositions
        // until a new update lambda arrives.
        val onDismiss = remember(update) {
            {
                showBottomSheet = false
                update(currentOption)
            }
        }

        BottomSheet(sheetState = sheetState, onDismissRequest = onDismiss) {
            val onItemSelected = remember(onValueChange) { { value: String -> onValueChange(value) } }

            SingleSelectComponentBottomSheetContent(
                title = model.label,
                selectedOption = selectedOption,
                options = model.options,
                closeSheet = {
                    coroutineScope.launch { sheetState.hide() }
                        .invokeOnCompletion {
                            // Runs after hide() finishes or its job is cancelled, so the sheet
                            // leaves composition only after its exit animation rather than cutting
                            // it off.
                            showBottomSheet = false
                            update(currentOption)
                        }
                },
                onItemSelected = onItemSelected
            )
        }
    }

    // For example, a validation of "Required" gives the error color, while null or "   " keeps the
    // model's own border color.
    val borderColor = if (validation.isNullOrBlank().not()) {
        OutlinedTextFieldDefaults.colors().errorSupportingTextColor
    } else {
        model.border.color
    }
    // copy keeps every other border setting from the model and swaps only the color.
    val modelBorder = model.border.copy(color = borderColor)


    Column {
        TextComponent(model.label)

        // Keyed on selectedOption so the click captures the current value; a null selection is
        // stored as an empty string.
        val onClick = remember(selectedOption) {
            {
                showBottomSheet = true
                currentOption = selectedOption ?: ""
            }
        }

        // Modifier order matters: the margin sits outside the clickable area, and the padding sits
        // inside the border, so the border encloses the padded content.
        Column(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .clickable { onClick() }
                .applyBorderModel(modelBorder)
                .applyPaddingModel(model.padding)
        ) {
            Content(selectedOption, model.options)
        }

        if (validation.isNullOrBlank().not()) {
            // The start inset is margin.x plus padding.x, with a null counting as 0; for example,
            // 8 and 12 give 20dp.
            Text(
                text = validation ?: "",
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp,
                    top = 6.0.dp
                ),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun Content(selectedOption: String?, options: List<SelectModel.SelectOptionModel>) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier.weight(1f).padding(vertical = paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Null or blank selections show the placeholder instead of an option.
            if (selectedOption.isNullOrBlank().not()) {
                // Looked up by id; if no option matches, data is null and SelectedOption draws
                // nothing, so the row stays empty instead of showing the placeholder.
                val data = options.firstOrNull { it.id == selectedOption }
                SelectedOption(data)
            } else {
                EmptyContent()
            }
        }

        // weight(1f) on the preceding row takes the free width, which keeps this icon at the end.
        Box(modifier = Modifier.padding(start = screenDefaultHorizontalPadding), contentAlignment = Alignment.TopEnd) {
            DropDown()
        }
    }
}

@Composable
private fun EmptyContent() {
    Text(
        text       = "Not Selected",
        color      = defaultFieldColor,
        fontWeight = FontWeight.Normal,
        overflow   = TextOverflow.Ellipsis,
        maxLines   = 1,
        style      = typography.labelMedium
    )
}


@Composable
private fun RowScope.SelectedOption(model: SelectModel.SelectOptionModel?) {
    model?.let {
        // fill = false lets this row take at most the remaining width without stretching past what
        // its content needs.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is drawn only when the option has one; it is clipped to a circle and
            // outlined in the field color.
            model.image?.let {
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(defaultBorderWidth, color = defaultFieldColor, shape = CircleShape),
                    display = it
                )
            }

            TextComponent(model.name)
        }
    }
}


@Composable
private fun DropDown() {
    // Tinted with defaultFieldColor, the same color as the placeholder text.
    IconComponent(dropDownIcon(color = defaultFieldColor))
}
