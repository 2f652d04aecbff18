/*
 * A form field for picking several options from a bottom sheet, shown as a chip for the first pick
 * plus a "+ N more" count. MultiSelectComponent holds the sheet's visibility and a snapshot
 * string. It changes the caller's selectedOptions list in place and reports each change through
 * onValueChange using the list's toString form. When the sheet closes, it passes the snapshot
 * taken at opening to update. Content draws the field body, and SelectedOptions, FirstOptionChip
 * and MoreLabel draw the chip and the count beside the dropdown arrow.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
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
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.toggle

import kotlinx.coroutines.launch

@Composable
fun MultiSelectComponent(
    model: SelectModel,
    selectedOptions: MutableList<String>,
    errorText: String?,
    onValueChange: (String) -> Unit,
    update: (String) -> Unit,
) {
    // Sheet visibility is remembered, so it survives recomposition; the field click sets it and
    // both close paths clear it.
    var isSheetVisible by remember {
        mutableStateOf(
            false
        )
    }
    // Passing true skips the partially expanded state, so the sheet opens fully expanded.
    val sheetState = rememberModalBottomSheetState(true)
    val coroutineScope = rememberCoroutineScope()
    // Holds selectedOptions.toString() as it was when the field was clicked; both close paths hand
    // this snapshot to update.
    var selected by remember { mutableStateOf("") }
    val border = model.border
    // A non-blank errorText switches the border to the error color; a null or whitespace-only
    // errorText keeps the model's color.
    val borderColor =
        if (!errorText.isNullOrBlank())
            OutlinedTextFieldDefaults.colors().errorSupportingTextColor
        else model.border.color

    // Copying keeps the model's other border settings and replaces only the color.
    val modifiedBorder = border.copy(color = borderColor)
    // The sheet is composed only while visible, so closing it removes it from composition.
    if (isSheetVisible) {
        // Dismissing the sheet directly skips the hide animation but still reports the snapshot
        // through update.
        BottomSheet(state = sheetState, onDismissAction = {
            isSheetVisible = false
            update.invoke(selected)
        }, content = {
            MultiSelectComponentBottomSheetContent(model.labelModel, selectedOptions, model.options, {
                // The hide animation runs first, and visibility is cleared only after it finishes.
                // invokeOnCompletion also fires if the coroutine is cancelled, so the sheet is
                // still removed.
                coroutineScope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    isSheetVisible = false
                    update.invoke(selected)
                }
            }, {
                // Clearing empties the caller's list itself and emits its toString, which is "[]".
                selectedOptions.clear()
                onValueChange.invoke(selectedOptions.toString())
            }, {
                // selectedOptions is a plain list, not Compose state. The field redraws only when
                // the caller reacts to onValueChange, which gets a string such as "[a, b]".
                selectedOptions.toggle(value = it)
                onValueChange.invoke(selectedOptions.toString())
            })
        })
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextComponent(model = model.labelModel)
        // Margin sits outside the shadow, border and background. The inner padding comes after
        // clickable, so the padded area also responds to taps. readOnly both disables the click
        // and greys the background.
        Column(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(8.dp)
                )
                .applyBorderModel(modifiedBorder)
                .background(
                    if (model.readOnly) disabledFieldOverlayColor
                    else defaultComponentBackgroundColor
                )
                .clickable(enabled = !model.readOnly) {
                    // Opening the sheet takes the snapshot later passed to update.
                    isSheetVisible = true
                    selected = selectedOptions.toString()
                }
                .applyPaddingModel(model.padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses the same error rule as the border, so the placeholder and arrow turn red
            // together with it.
            val color =
                if (!errorText.isNullOrBlank())
                    OutlinedTextFieldDefaults.colors().errorSupportingTextColor
                else defaultFieldColor
            Content(
                selectedOptions,
                model.placeholder,
                color, model.options
            )
        }
        if (!model.hint.isNullOrBlank()) {
            // A null x counts as 0. The icon starts paddingSmall before the content edge, for
            // example 16 margin plus 12 padding gives 28dp minus paddingSmall.
            Row(
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp - paddingSmall,
                    top = paddingSmall,
                    end = (model.margin.x ?: 0).dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.info_24px),
                    contentDescription = null,
                    Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    text = model.hint ?: "",
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }
        if (!errorText.isNullOrBlank()) {
            // Starts at margin.x plus padding.x, which lines the error up with the field's
            // content.
            Text(
                errorText ?: "",
                Modifier.padding(start = (model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Draws a weighted left area for the chip or placeholder, with the dropdown arrow pinned at the
 * end.
 */
@Composable
private fun Content(
    selectedOptions: List<String>,
    placeholder: String,
    color: Color,
    options: List<SelectModel.SelectOptionModel>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (selectedOptions.isNotEmpty()) {
                // Matches options by id, keeping the order of options rather than the order of
                // selection. Ids with no matching option are dropped, so a non-empty selection can
                // yield an empty list and show neither a chip nor the placeholder.
                val selectedOptionsList = options.filter { option ->
                    selectedOptions.contains(option.id)
                }
                // The RowScope is passed along so the chip can use weight inside this row.
                SelectedOptions(this, selectedOptionsList)
            } else EmptyContent(paddingMedium, placeholder, color)
        }
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd,
        ) {
            DropDown(color = color)
        }
    }
}

@Composable
private fun SelectedOptions(
    scope: RowScope,
    list: List<SelectModel.SelectOptionModel>,
) {
    // Only the first match gets a chip; the others are only counted.
    val firstOption = list.firstOrNull()
    if (firstOption != null) {
        FirstOptionChip(
            scope = scope,
            model = firstOption,
        )
        // With three matches, the chip shows the first and the label reads "+ 2 more".
        MoreLabel(list.size - 1)
    }
}

@Composable
private fun FirstOptionChip(
    scope: RowScope,
    model: SelectModel.SelectOptionModel
) {
    val shape = RoundedCornerShape(50)
    // weight with fill=false lets a long chip shrink to leave room for the count label without
    // stretching past its content.
    Row(
        modifier = with(scope) { Modifier.weight(1f, fill = false) }
            .clip(shape)
            .background(defaultComponentBackgroundColor)
            .border(
                width = defaultBorderWidth,
                color = defaultFieldColor,
                shape = shape,
            )
            .padding(horizontal = paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is drawn only when the option has an image; otherwise the chip shows the name
        // alone.
        if (model.image != null) {
            ImageComponent(
                modifier = Modifier
                    .size(paddingXLarge)
                    .clip(CircleShape)
                    .border(
                        width = defaultBorderWidth,
                        color = defaultFieldColor,
                        shape = CircleShape,
                    ),
                model = model.image
            )
        }
        TextComponent(model.name)
    }
}


@Composable
private fun MoreLabel(moreCount: Int) {
    // A count of zero, meaning a single match, draws no label at all.
    if (moreCount > 0) {
        val shape = RoundedCornerShape(paddingSmall)
        Box(
            modifier = Modifier
                .clip(shape)
                .background(defaultComponentBackgroundColor)
                .border(
                    width = defaultBorderWidth,
                    color = defaultFieldColor,
                    shape = shape,
                )
                .padding(paddingSmall),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "+ $moreCount more",
                style = typography.labelMedium, fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = defaultFieldColor
            )
        }
    }
}
