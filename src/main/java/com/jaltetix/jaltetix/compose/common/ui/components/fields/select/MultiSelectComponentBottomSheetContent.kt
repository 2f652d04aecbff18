/*
 * Renders a multi-select picker as a bottom sheet body: a title row with a close button, an
 * animated strip of chips for the options whose ids appear in selectedOptions, and a scrolling
 * list of every option with a tick on the selected ones. It holds no selection state of its own.
 * The caller owns selectedOptions and the three callbacks, and recomposes the sheet with a new
 * list after each change. Both a list row and a chip's close icon pass the option id to the same
 * onClick, so the caller decides what a click on an already selected id means. Options with a null
 * id are drawn but never reach onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.select

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
 * Bottom sheet content for multi-select fields.
 * 
 * Features:
 * - Header with title and close button
 * - Horizontal scrolling list of selected items
 * - "Clear" button to remove all selections
 * - Vertical list of all available options
 * 
 * The layout consists of:
 * 1. Header with title and close button
 * 2. Selected items section (if any items are selected)
 * 3. Options list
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
    // fillMaxHeight(0.75f) caps the sheet at three quarters of the available height. Header and
    // the chip strip keep their natural height, and OptionsList takes whatever is left through its
    // weight, so only the options list scrolls.
    Column(
        modifier = Modifier
            .fillMaxHeight(0.75f)
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding)
    ) {
        Header(model, onClose)

        Spacer(Modifier.height(paddingMedium))

        // The filter keeps the order of options, not of selectedOptions, and drops ids with no
        // matching option; for example options a, b, c with selectedOptions c, a give chips a then
        // c. A duplicate id in selectedOptions still yields one chip.
        SelectedItems(options.filter { selectedOptions.contains(it.id) }, onClick, onClear)

        // OptionsList is a ColumnScope extension so its weight(1f) can apply to this Column; it
        // has to stay the last child to receive the remaining height.
        OptionsList(options, selectedOptions, onClick)
    }
}

@Composable
private fun Header(model: TextModel?, onClose: () -> Unit) {
    Row {
        // The weighted box lets the close button keep its natural width while a long title is cut
        // to one line.
        Box(modifier = Modifier.weight(1f)) {
            TextComponent(
                model = model,
                fontSize = typography.displayMedium.fontSize,
                maxLines = 1,
                textColor = defaultFontColor
            )
        }

        CloseButton(onClose)
    }
}

@Composable
private fun SelectedItems(list: List<SelectModel.SelectOptionModel>, onClick: (String) -> Unit, onClear: () -> Unit) {
    // The section is shown only while at least one option is selected. On enter, the height grows
    // from 0 at full width over 250 ms, and the fade starts at 125 ms and runs 125 ms, so both end
    // together. On exit, the fade finishes in the first 125 ms while the height shrinks over 250
    // ms. During the exit the content recomposes with the now empty list, so the chip row is empty
    // while the label, Clear button and divider shrink away.
    AnimatedVisibility(
        visible = list.isNotEmpty(),
        enter = fadeIn(tween(durationMillis = 125, delayMillis = 125)) + expandIn(
            animationSpec = tween(durationMillis = 250),
            initialSize = { IntSize(it.width, 0) }
        ),
        exit = fadeOut(tween(durationMillis = 125)) + shrinkOut(
            animationSpec = tween(durationMillis = 250),
            targetSize = { IntSize(it.width, 0) }
        )
    ) {
        Column {
            Text(
                text = stringResource(R.string.selected_text),
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )

            Row(
                modifier = Modifier.padding(vertical = paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the chips all width not taken by the spacer and Clear button;
                // the row scrolls horizontally when chips overflow.
                LazyRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(paddingSmall)
                ) {
                    items(list) { item ->
                        OptionListChipComponent(item, onClick)
                    }
                }

                Spacer(Modifier.width(screenDefaultHorizontalPadding))

                // Clear only calls onClear; the section hides once the caller passes back a
                // selection that matches no option.
                ClearButton(onClear)
            }

            HorizontalDivider()
        }
    }
}

@Composable
private fun ColumnScope.OptionsList(
    options: List<SelectModel.SelectOptionModel>,
    selectedOptions: List<String>,
    onClick: (String) -> Unit
) {
    // The weight fills the height left under the header and chips. spacedBy puts paddingMedium
    // between every pair of items, including the empty header and footer items, which is how the
    // first and last options get outer spacing.
    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(paddingMedium)) {
        item {
            OptionsListHeader()
        }
        // isSelected is worked out per row with a linear contains over selectedOptions.
        items(options) { option ->
            OptionListComponent(option, selectedOptions.contains(option.id), onClick)
        }
        item {
            OptionsListFooter()
        }
    }
}

@Composable
private fun CloseButton(onClose: () -> Unit) {
    // shadow comes before background so the shadow is drawn outside the filled shape. clickable
    // comes before padding, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .shadow(
                elevation = defaultShadowElevation,
                shape = RoundedCornerShape(paddingMedium)
            )
            .background(color = defaultComponentBackgroundColor)
            .border(
                width = defaultBorderWidth,
                color = defaultFieldColor,
                shape = RoundedCornerShape(paddingMedium)
            )
            .clickable { onClose() }
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.close_button_text),
            color = defaultFieldColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}

@Composable
private fun ClearButton(onClear: () -> Unit) {
    // RoundedCornerShape(50) means 50 percent corners, giving a pill outline. The modifier chain
    // otherwise matches CloseButton, but the label uses the font color rather than the field
    // color.
    Row(
        modifier = Modifier
            .shadow(
                elevation = defaultShadowElevation,
                shape = RoundedCornerShape(50)
            )
            .background(color = defaultComponentBackgroundColor)
            .border(
                width = defaultBorderWidth,
                color = defaultFieldColor,
                shape = RoundedCornerShape(50)
            )
            .clickable { onClear() }
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.clear_button_text),
            color = defaultFontColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}

// Empty first and last list items: with spacedBy, each adds one gap before the first option and
// after the last.
@Composable
private fun OptionsListHeader() {
    Spacer(modifier = Modifier)
}

@Composable
private fun OptionsListFooter() {
    Spacer(modifier = Modifier)
}

@Composable
private fun OptionListComponent(model: SelectModel.SelectOptionModel, isSelected: Boolean, onClick: (String) -> Unit) {
    // One shape is shared by shadow and border so the outline follows the same 4 dp corners as the
    // shadow.
    val shape = RoundedCornerShape(4.dp)
    // The whole row is the touch target; it sends the option id whether the option is selected or
    // not, leaving select or deselect to the caller.
    Row(
        modifier = Modifier
            .shadow(
                elevation = defaultShadowElevation,
                shape = shape
            )
            .background(color = defaultComponentBackgroundColor)
            .border(
                width = defaultBorderWidth,
                color = lightShadowColor,
                shape = shape
            )
            .clickable { model.id?.let { onClick(it) } }
            .padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {

            // Inside let, model names the image model. The outer option model is visible again
            // once the block ends, which is why the next TextComponent reads the option name.
            model.image?.let { model ->
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXXLarge)
                        .clip(CircleShape)
                        .border(width = defaultBorderWidth, color = lightShadowColor, shape = CircleShape),
                    model = model
                )
            }

            TextComponent(model = model.name, fontSize = typography.displaySmall.fontSize)

        }

        // The 14 dp gap and the tick are added only for selected rows, so unselected rows give the
        // full width to the image and name.
        if (isSelected) {
            Spacer(Modifier.width(14.dp))

            IconComponent(model = tickIcon())
        }
    }

}

@Composable
private fun OptionListChipComponent(model: SelectModel.SelectOptionModel, onClick: (String) -> Unit) {
    val shape = RoundedCornerShape(50)

    // clip comes before background so the fill stays inside the pill. There is no vertical
    // padding, so chip height comes from the image, text and close icon.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(color = defaultComponentBackgroundColor)
            .border(
                width = defaultBorderWidth,
                color = defaultFieldColor,
                shape = shape
            )
            .padding(horizontal = paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {

        model.image?.let { model ->
            ImageComponent(
                modifier = Modifier
                    .size(paddingXLarge)
                    .clip(CircleShape)
                    .border(width = defaultBorderWidth, color = defaultFieldColor, shape = CircleShape),
                model = model
            )
        }

        TextComponent(model = model.name)

        Spacer(Modifier.width(paddingMedium))

        // Only this icon is clickable, not the whole chip. It sends the same id a list row sends
        // for this option. Padding is applied after clip, background and clickable, so the glyph
        // is inset within a paddingXLarge circle that stays fully tappable.
        Image(
            painter = painterResource(R.drawable.close_24px),
            contentDescription = null,
            modifier = Modifier.size(paddingXLarge)
                .clip(CircleShape)
                .background(clearItemButtonBackground)
                .clickable { model.id?.let { onClick(it) } }
                .padding(paddingSmall),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }

}
