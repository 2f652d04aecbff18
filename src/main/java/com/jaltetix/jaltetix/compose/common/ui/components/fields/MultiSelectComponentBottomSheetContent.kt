/*
 * Renders the content of a multi-select bottom sheet: a title row with a close button, an animated
 * strip of chips for the current selection with a clear-all button, and a scrollable list of every
 * option with a tick on selected ones. The sheet holds no selection state of its own. It derives
 * the chips by filtering options against the selectedOptions ids, so chips follow the order of
 * options and ids with no matching option are dropped. A tap on a list row and a tap on a chip's
 * remove icon both pass the option id to the same onClick, and the caller must supply an updated
 * selectedOptions for ticks and chips to change.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.SelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.clearItemButtonBackground
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * Creates the UI for the bottom sheet content.
 */
@Composable
fun MultiSelectComponentBottomSheetContent(
    model: TextModel?,
    selectedOptions: List<String>,
    options: List<SelectModel.SelectOptionModel>,
    onClose: () -> Unit,
    onClear: () -> Unit,
    onClick: (String) -> Unit,
) {
    // Root container for the bottom sheet content
    Column(
        modifier = Modifier.fillMaxHeight(0.75f).fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding, vertical = 0.dp),
    ) {
        // Header with close button
        Header(model, onClose)
        // The gap below the header stays even when the selected section is collapsed, so the
        // options list keeps a fixed offset from the title in both states.
        Spacer(Modifier.height(paddingMedium))
        // Display selected options with a clear button
        SelectedItems(options.filter { selectedOptions.contains(it.id) }, onClick, onClear)
        // List of selectable options
        OptionsList(options, selectedOptions, onClick)
    }
}

// MARK: Shared

/**
 * Creates the header of the bottom sheet.
 */
@Composable
private fun Header(model: TextModel?, onClose: () -> Unit) {
    // The Box given weight(1f) takes all width the close button does not need, so a long title is
    // cut to one line instead of pushing the button off screen. Top alignment keeps the button
    // level with the first line of the larger title text.
    Row(verticalAlignment = Alignment.Top) {
        // Title text component
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            TextComponent(
                model = model,
                fontSize = typography.displayMedium.fontSize,
                maxLines = 1,
                textColor = defaultFontColor
            )
        }
        // Close button
        CloseButton(onClose)
    }
}

// MARK: Actions

/**
 * Creates the section displaying selected options.
 */
@Composable
private fun SelectedItems(
    list: List<SelectModel.SelectOptionModel>, onClick: (String) -> Unit, onClear: () -> Unit
) {
    // Animate visibility for selected items
    AnimatedVisibility(
        visible = list.isNotEmpty(),
        enter = fadeIn(tween(125, 125)) + expandIn(
            animationSpec = tween(250), initialSize = { IntSize(it.width, 0) }
        ),
        exit = fadeOut(tween(125)) + shrinkOut(
            animationSpec = tween(250), targetSize = { IntSize(it.width, 0) }
        ),
    ) {
        // The label, chip row and divider sit in one Column so they expand and collapse as a
        // single block. The enter spec delays the 125 ms fade by 125 ms, so it runs during the
        // second half of the 250 ms height expansion. On exit the fade ends halfway through the
        // 250 ms collapse.
        Column {
            // Label for selected items
            Text(
                text = stringResource(id = R.string.selected_text),
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )

            // The LazyRow has weight(1f), so chips scroll horizontally inside whatever width
            // remains and the clear button always stays visible at the end.
            Row(
                modifier = Modifier.padding(vertical = paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Horizontal list of selected options
                LazyRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(paddingSmall),
                ) {
                    // No key is given, so chips are tracked by position. Removing one shifts every
                    // later chip into the earlier slot.
                    items(list) { option ->
                        OptionListChipComponent(option, onClick)
                    }
                }
                // This spacer keeps a fixed gap between the last visible chip and the clear button
                // when the chip row is full.
                Spacer(Modifier.width(screenDefaultHorizontalPadding))
                // Clear button for all selected items
                ClearButton(onClear)
            }

            // The divider belongs to the animated block, so it only shows while at least one
            // option is selected.
            HorizontalDivider()
        }
    }
}

/**
 * Creates the list of selectable options.
 */
@Composable
private fun ColumnScope.OptionsList(
    options: List<SelectModel.SelectOptionModel>,
    selectedOptions: List<String>,
    onClick: (String) -> Unit
) {
    // Scrollable list of options
    LazyColumn(
        modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(paddingMedium)
    ) {
        // Header for the options list
        item { Spacer(Modifier) }
        // Individual option items
        items(options) { option ->
            OptionListComponent(option, selectedOptions.contains(option.id), onClick)
        }
        // Footer for the options list
        item { Spacer(Modifier) }
    }
}

/**
 * Creates the close button for the bottom sheet.
 */
@Composable
private fun CloseButton(onClose: () -> Unit) {
    // Modifier order matters here. The shadow, background and border are drawn before clickable,
    // and padding comes after it, so the whole padded area including the border responds to taps.
    Row(
        modifier = Modifier.shadow(
            elevation = defaultShadowElevation, shape = RoundedCornerShape(paddingMedium)
        ).background(defaultComponentBackgroundColor)
            .border(
                defaultBorderWidth, defaultFieldColor, RoundedCornerShape(paddingMedium)
            ).clickable(onClick = onClose).padding(paddingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is limited to one ellipsized line so a long translation cannot grow the header
        // height.
        Text(
            text = stringResource(id = R.string.close_button_text),
            color = defaultFieldColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}

/**
 * Creates the clear button for deselecting all options.
 */
@Composable
private fun ClearButton(onClear: () -> Unit) {
    // RoundedCornerShape(50) means 50 percent corners, giving a pill shape. The shadow and border
    // use the same shape so their outlines match. onClear is passed through unchanged, and
    // clearing the selection is left to the caller.
    Row(
        modifier = Modifier.shadow(
            elevation = defaultShadowElevation, shape = RoundedCornerShape(50)
        ).background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, defaultFieldColor, RoundedCornerShape(50))
            .clickable(onClick = onClear).padding(paddingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.clear_button_text),
            color = defaultFontColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}

// MARK: Option view

/**
 * Creates a single option item in the list.
 */
@Composable
internal fun OptionListComponent(
    option: SelectModel.SelectOptionModel, isSelected: Boolean, onClick: (String) -> Unit
) {
    // One shape value is shared by the shadow and the border so both outlines follow the same 4 dp
    // corners.
    val shape = RoundedCornerShape(4.dp)
    // The whole row is the tap target. An option whose id is null is drawn but ignores taps. It
    // can also never match a selectedOptions entry, so it never shows a tick.
    Row(
        modifier = Modifier.shadow(elevation = defaultShadowElevation, shape = shape)
            .background(defaultComponentBackgroundColor).border(
                defaultBorderWidth, lightShadowColor, shape
            ).clickable { option.id?.let { onClick(it) } }.padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted inner row absorbs the width change when the tick appears or disappears, so
        // the image and name keep their position while selection toggles.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            // Display option icon if available
            option.image?.let { model ->
                ImageComponent(
                    modifier = Modifier.size(paddingXXLarge).clip(CircleShape).border(
                        defaultBorderWidth, lightShadowColor, CircleShape
                    ), model = model
                )
            }
            // Display option name
            TextComponent(
                model = option.name, fontSize = typography.displaySmall.fontSize
            )
        }
        // Display tick icon for selected options
        if (isSelected) {
            // The 14 dp spacer and the tick are added only for selected options. Unselected rows
            // therefore give the full width to the name.
            Spacer(Modifier.width(14.dp))
            IconComponent(imageVector = tickIcon())
        }
    }
}

/**
 * Creates a chip-like UI for selected options with a remove button.
 */
@Composable
internal fun OptionListChipComponent(
    option: SelectModel.SelectOptionModel, onClick: (String) -> Unit
) {
    // With 50 percent corners, the chip's ends become fully rounded whatever its height.
    val shape = RoundedCornerShape(50)
    // clip is applied before background so the fill follows the pill shape. The chip row itself is
    // not clickable, so tapping the name does nothing.
    Row(
        modifier = Modifier.clip(shape).background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, defaultFieldColor, shape)
            .padding(horizontal = paddingMedium, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Display option icon if available
        option.image?.let { model ->
            ImageComponent(
                modifier = Modifier.size(paddingXLarge).clip(CircleShape).border(
                    defaultBorderWidth, defaultFieldColor, CircleShape
                ), model = model
            )
        }
        // Display option name
        TextComponent(model = option.name)
        // The spacer separates the name from the remove icon. Only that icon calls onClick with
        // the id, and the caller decides what a repeated id means. Its inner padding uses
        // paddingSmall from the chat theme package, not the common theme one imported above, so
        // changing the common token leaves this icon unchanged.
        Spacer(Modifier.width(paddingMedium))
        // Remove button for the chip
        Image(
            painter = painterResource(id = R.drawable.close_24px),
            contentDescription = null,
            modifier = Modifier.size(paddingXLarge).clip(CircleShape)
                .background(clearItemButtonBackground)
                .clickable { option.id?.let { onClick(it) } }
                .padding(com.jaltetix.jaltetix.compose.chat.ui.theme.paddingSmall),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }
}
