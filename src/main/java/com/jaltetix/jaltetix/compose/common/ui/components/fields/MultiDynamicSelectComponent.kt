/*
 * Renders a multi-select field that shows a placeholder when nothing is selected, or else the
 * first selected option as a chip with a "+ N more" count, and opens a bottom sheet for picking
 * options when tapped. The selection lives in DynamicSelectViewModel: it is primed once through
 * onAppear and observed through selectedFlow. When the field is tapped, the ids of the current
 * selection are saved as a string. When the sheet closes, either on a dismiss request or through
 * attemptDismiss after its hide animation, the view model's onDismiss runs and update receives
 * that saved string. A non-blank validation message turns the border to the error colour and
 * appears below the field.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.dropDownIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@Composable
fun MultiDynamicSelectComponent(
    model: DynamicSelectModel,
    viewModel: DynamicSelectViewModel,
    validation: String?,
    onValueChange: (String) -> Unit,
    update: (String) -> Unit
) {
    // Keyed on viewModel, so onAppear runs once per view model instance rather than on every
    // recomposition; a different instance triggers it again.
    LaunchedEffect(key1 = viewModel) {
        viewModel.onAppear(model.url, model.fieldType , model.value)
    }
    // Holds the selected ids as they were when the sheet was opened, for example ids 3 and 7
    // become "[3, 7]" through List.toString; it stays empty until the first tap.
    var currentOption by remember { mutableStateOf("") }

    val selectedOptions by viewModel.selectedFlow.collectAsState()

    var showBottomSheet by remember { mutableStateOf(false) }
    // Passing true skips the partially expanded state, so the sheet opens fully expanded.
    val sheetState = rememberModalBottomSheetState(true)
    val scope = rememberCoroutineScope()

    // The sheet is in composition only while this flag is set, so clearing the flag removes it.
    if(showBottomSheet) {
        BottomSheet(
            sheetState = sheetState,
            onDismissRequest = {
                showBottomSheet = false
                viewModel.onDismiss()
                update(currentOption)
            },
            content = {
                MultiDynamicSelectComponentBottomSheetContent(
                    viewModel = viewModel,
                    modelLabel = model.label?.value,
                    attemptDismiss = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            // These steps run in the completion handler of hide(), so the flag is
                            // cleared only after the slide-out animation ends instead of cutting
                            // it off; they mirror onDismissRequest so both ways of closing behave
                            // the same.
                            showBottomSheet = false
                            viewModel.onDismiss()
                            update(currentOption)
                        }
                    },
                    onValueChange = onValueChange
                )
            }
        )
    }
    // Only the colour changes on error; width and shape still come from the model's border.
    val borderModel = model.border.copy(color = if (!validation.isNullOrBlank()) OutlinedTextFieldDefaults.colors().errorSupportingTextColor else model.border.color)
    Column {
        TextComponent(model.label)
        // Modifier order matters: the margin is applied before the border and clickable, so it
        // lies outside the outline and outside the tap area, while model.padding comes after and
        // insets the content inside the border.
        Column(modifier = Modifier
            .applyPaddingModel(model.margin)
            .fillMaxWidth()
            .applyBorderModel(borderModel)
            .clickable (
                onClick = {
                    showBottomSheet = true
                    currentOption = selectedOptions.map { it.id }.toString()
                }
            )
            .applyPaddingModel(model.padding)
        ) {
            // Reads selectedOptions from the collected flow, so the chips recompose whenever the
            // view model emits a new selection.
            Content(
                selectedOptions = selectedOptions,
                emptyString = model.placeholder
            )
        }
        // The start inset is margin.x plus padding.x, with null counted as 0, so the message lines
        // up with the field's content; for example, margin 16 and padding 8 give 24.dp.
        if (!validation.isNullOrBlank()) Text(
            text = validation,
            modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp, top = 6.dp),
            color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
            fontSize = 12.sp
        )
    }
}

@Composable
private fun Content(
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    emptyString: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this row all width left after the dropdown icon, so the icon always
        // keeps its place at the end.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The placeholder is shown only for an empty list; any selection replaces it.
            when (selectedOptions.isNotEmpty()) {
                true -> SelectedOptions(options = selectedOptions)
                false -> EmptyContent(emptyString = emptyString)
            }
        }
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.TopEnd,
        ) {
            DropDown()
        }
    }
}

@Composable
private fun EmptyContent(
    emptyString: String
) {
    Text(
        text = emptyString,
        color = defaultFieldColor,
        fontWeight = FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = typography.labelMedium
    )
}

@Composable
private fun RowScope.SelectedOptions(options: List<DynamicSelectModel.DynamicSelectOption>) {
    // lastIndex equals the number of options after the first: 4 options give 3 and "+ 3 more",
    // while a single option gives 0 and no label.
    options.firstOrNull()?.let {
        val lastIndex = options.lastIndex
        FirstOptionChip(option = it)
        MoreLabel(count = lastIndex)
    }
}

@Composable
private fun RowScope.FirstOptionChip(option: DynamicSelectModel.DynamicSelectOption) {
    // RoundedCornerShape(50) is 50 percent of the size, which makes a pill shape.
    val chipShape = RoundedCornerShape(50)
    // weight with fill = false measures the chip after the unweighted "+ N more" label, so a long
    // title shrinks the chip rather than pushing the label out, yet a short chip keeps its content
    // width.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .weight(weight = 1f, fill = false)
            .clip(chipShape)
            .background(color = defaultComponentBackgroundColor)
            .border(width = defaultBorderWidth, color = defaultFieldColor, shape = chipShape)
            .padding(paddingMedium)
    ) {
        // The avatar is used if present; the image is tried only when the avatar is null, and with
        // neither the box stays empty.
        Box(modifier = Modifier.widthIn(max = paddingXLarge), contentAlignment = Alignment.TopStart) {
            option.avatar?.let {
                // The avatar model is copied with a horizontal padding of 4, leaving the option's
                // own model unchanged.
                AvatarComponent(model = it.copy(padding = PaddingModel(x = 4)), size = Dp.Unspecified)
            } ?: run {
                option.image?.let {
                    ImageComponent(
                        modifier = Modifier
                            .size(paddingXLarge)
                            .clip(CircleShape)
                            .border(width = defaultBorderWidth, color = lightShadowColor, shape = CircleShape), model = it)
                }
            }
        }
        Column {
            TextComponent(option.title)
        }
    }
}

@Composable
private fun MoreLabel(count: Int) {
    // Nothing is drawn for a count of 0 or less, so a single selection shows only the chip.
    if (count > 0) {
        val chipShape = RoundedCornerShape(paddingSmall)
        Box(
            modifier = Modifier
                .clip(chipShape)
                .background(color = defaultComponentBackgroundColor)
                .border(width = defaultBorderWidth, color = defaultFieldColor, shape = chipShape)
                .padding(paddingSmall),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "+ $count more",
                color = defaultFieldColor,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )
        }
    }
}

@Composable
private fun DropDown() {
    // The icon takes the same field colour as the placeholder and chip borders.
    dropDownIcon(color = defaultFieldColor).let { IconComponent(model = it) }
}
