/*
 * Renders the body of a bottom sheet for picking one string from a caller-supplied list. The
 * layout stacks a header with an optional title and a close button, an animated block showing the
 * current choice, and a scrolling list of options with a tick on the chosen row. No state is kept
 * here. The caller owns `selectedOption`, receives taps through `onClick` and dismissals through
 * `onClose`, and the tick or block only changes when the caller recomposes with a new value.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.countryandstate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * A choice counts as selected only if it equals an entry in `options` and is not blank, and the
 * same test drives both the block and the tick. For example, `selectedOption` "Texas" with options
 * ["Ohio", "Utah"] makes `find` return null, which hides the block and shows no tick. A blank
 * string that is present in `options` is treated the same way.
 */
@Composable
fun CountryAndStateFieldBottomSheetContent(
    title: String?,
    selectedOption: String?,
    options: List<String>,
    onClose: () -> Unit,
    onClick: (String) -> Unit
) {
    // The sheet is capped at three quarters of the available height. The list below takes whatever
    // height remains after the header, spacer and selected block.
    Column(
        modifier = Modifier
            .fillMaxHeight(0.75f)
            .fillMaxWidth()
            .padding(
                horizontal = screenDefaultHorizontalPadding,
                vertical = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header with title and close button
        Header(
            title = title,
            onClose = onClose
        )
        Spacer(modifier = Modifier.height(paddingMedium))

        // Show selected item, if available
        SelectedItem(
            selectedOption = options.find { it == selectedOption && it.isNotBlank() }
        )

        // List of options
        OptionsList(
            options = options,
            selectedOption = selectedOption,
            onClick = onClick
        )
    }
}

/**
 * When `title` is null, only the close button is drawn, placed at the start of the row.
 */
@Composable
private fun Header(
    title: String?,
    onClose: () -> Unit
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The title's weight makes it take all width left beside the button. This pushes the
        // button to the end edge, and a long title ellipsizes on one line instead of squeezing the
        // button.
        title?.let {
            Text(
                text = title,
                modifier = Modifier.weight(
                    weight = 1f
                ),
                color = defaultFontColor,
                textAlign = TextAlign.Start,
                style = typography.displayMedium,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        CloseButton(onClose = onClose)
    }
}

/**
 * Visibility depends only on null versus non-null. Switching from one non-null choice to another
 * keeps the block shown and just swaps its text.
 */
@Composable
private fun SelectedItem(
    selectedOption: String?
) {
    // Expanding and shrinking from `IntSize(width, 0)` animates height only, so the block stays
    // full width. On enter, the fade waits 125 ms, so it starts halfway through the 250 ms
    // expansion. On exit, the fade ends at 125 ms while the shrink runs to 250 ms.
    AnimatedVisibility(
        visible = selectedOption != null,
        enter = fadeIn(tween(durationMillis = 125, delayMillis = 125))
                + expandIn(tween(durationMillis = 250)) { IntSize(it.width, 0) },
        exit = fadeOut(tween(durationMillis = 125))
                + shrinkOut(tween(durationMillis = 250)) { IntSize(it.width, 0) }
    ) {
        Column {
            Text(
                text = stringResource(R.string.selected_text),
                color = defaultFieldColor,
                style = typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The content keeps recomposing during the exit animation with the new null value.
            // This drops the value line at once, so only the label and divider shrink away.
            selectedOption?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(
                        vertical = paddingMedium
                    ),
                    color = defaultFontColor,
                    textAlign = TextAlign.Start,
                    style = typography.labelMedium,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis
                )
            }

            HorizontalDivider()
        }
    }

}

/**
 * Declared on `ColumnScope` so `weight` is available. Weight 1f gives the `LazyColumn` a bounded
 * height inside the sheet, so it scrolls there.
 */
@Composable
private fun ColumnScope.OptionsList(
    options: List<String>,
    selectedOption: String?,
    onClick: (String) -> Unit
) {
    LazyColumn(
        modifier = Modifier.weight(
            weight = 1f
        ),
        verticalArrangement = Arrangement.spacedBy(
            space = paddingMedium
        )
    ) {
        // The leading and trailing dividers are list items, so they scroll with the options.
        // `spacedBy` also puts a gap between each divider and its neighbouring row.
        item {
            HorizontalDivider()
        }
        // Rows are keyed by position, so duplicate strings each get their own row. If duplicates
        // equal `selectedOption`, every one of them shows a tick, and tapping any of them sends
        // the same string to `onClick`.
        items(options) { option ->
            OptionListComponent(
                option = option,
                selected = option == selectedOption && option.isNotBlank(),
                onClick = onClick
            )
        }
        item {
            HorizontalDivider()
        }
    }
}

/**
 * Padding comes after `clickable`, so the whole padded box, not just the text, is the touch
 * target. Tapping only invokes `onClose`; closing the sheet is left to the caller.
 */
@Composable
private fun CloseButton(onClose: () -> Unit) {
    val shape = RoundedCornerShape(paddingMedium)
    Row(
        modifier = Modifier
            .shadow(
                elevation = defaultShadowElevation,
                shape = shape
            )
            .background(
                color = defaultComponentBackgroundColor
            )
            .border(
                width = defaultBorderWidth,
                color = defaultFieldColor,
                shape = shape
            )
            .clickable { onClose() }
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.close_button_text),
            color = defaultFieldColor,
            style = typography.labelMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * The row reports its own string through `onClick` and does not mark itself selected. The tick
 * appears only after the caller passes a matching `selectedOption` back in.
 */
@Composable
private fun OptionListComponent(
    option: String,
    selected: Boolean,
    onClick: (String) -> Unit,
) {
    val shape = RoundedCornerShape(4.dp)
    Row(
        modifier = Modifier
            .shadow(
                elevation = defaultShadowElevation,
                shape = shape
            )
            .background(
                color = defaultComponentBackgroundColor
            )
            .border(
                width = defaultBorderWidth,
                color = lightShadowColor,
                shape = shape
            )
            .clickable { onClick(option) }
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted inner row gives the text every bit of width not used by the tick, which
        // keeps the tick at the end edge.
        Row(
            modifier = Modifier.weight(
                weight = 1f
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = option,
                modifier = Modifier.padding(vertical = paddingMedium),
                color = defaultFontColor,
                textAlign = TextAlign.Start,
                style = typography.displaySmall,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // Only the selected row gets the 14 dp spacer and tick. Unselected rows reserve no space,
        // so their text can use the full width.
        if (selected) {
            Spacer(modifier = Modifier.width(14.dp))
            IconComponent(tickIcon())
        }
    }
}
