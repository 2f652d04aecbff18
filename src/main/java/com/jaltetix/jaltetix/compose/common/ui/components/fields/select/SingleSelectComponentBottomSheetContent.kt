/*
 * Renders the body of a bottom sheet for choosing one option: a header with a title and a close
 * button, an animated block naming the current choice, and a scrolling list of options. The
 * top-level composable finds the chosen option by comparing ids with selectedOption and passes the
 * same id to the list, so each row can decide whether to draw a tick. Tapping a row reports that
 * option's id through onClick, and the close button calls onClose. No selection state is kept
 * here, so the caller must pass a new selectedOption for a tap to show.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.select

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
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
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
fun SingleSelectComponentBottomSheetContent(
    model: TextModel?,
    selectedOption: String?,
    options: List<SelectModel.SelectOptionModel>,
    onClose: () -> Unit,
    onClick: (id: String) -> Unit
) {
    // The sheet takes at most three quarters of the available height. Because OptionsList is
    // weighted, the header and selected block keep their natural size and the list gets the rest
    // and scrolls within it.
    Column(
        Modifier
            .fillMaxHeight(0.75f)
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding)
    ) {
        Header(model, onClose)
        Spacer(modifier = Modifier.height(paddingMedium))
        // firstOrNull shows only the first match when ids repeat, and yields null when nothing
        // matches, which hides the block. The id != null test stops a null selectedOption from
        // matching an option whose id is also null.
        SelectedItem(options.firstOrNull { it.id == selectedOption && it.id != null })
        OptionsList(options, selectedOption, onClick)
    }
}

@Composable
private fun Header(model: TextModel?, onClose: () -> Unit) {
    Row {
        // The weighted Box takes all width the close button does not use, so the button sits at
        // the end at its natural width.
        Box(modifier = Modifier.weight(1f)) {
            // The title is passed with its own font size cleared, alongside the displayMedium
            // size, 1 and the default font color; a null model stays null.
            TextComponent(
                model?.copy(fontSize = null),
                typography.displayMedium.fontSize,
                1,
                defaultFontColor
            )
        }
        CloseButton(onClose)
    }
}

@Composable
private fun SelectedItem(model: SelectModel.SelectOptionModel?) {
    // Entering, the block grows from zero height to full over 250 ms while its fade-in starts only
    // after 125 ms, so the text shows once the block is half open. Leaving, it fades over 125 ms
    // while shrinking to zero height over 250 ms. Both size lambdas keep the full width, so only
    // the height animates.
    AnimatedVisibility(
        visible = model != null,
        enter = fadeIn(animationSpec = tween(durationMillis = 125, delayMillis = 125)) +
                expandIn(animationSpec = tween(durationMillis = 250)) {
                    IntSize(it.width, 0)
                },
        exit = fadeOut(animationSpec = tween(durationMillis = 125)) +
                shrinkOut(animationSpec = tween(durationMillis = 250))
                { IntSize(it.width, 0) }
    ) {
        Column {
            Text(
                text = stringResource(id = R.string.selected_text),
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )
            // During the exit animation model is already null, so the name passed here is null
            // while the block shrinks.
            TextComponent(model?.name)
            HorizontalDivider()
        }
    }
}

@Composable
private fun ColumnScope.OptionsList(
    list: List<SelectModel.SelectOptionModel>,
    selectedOption: String?,
    onClick: (id: String) -> Unit
) {
    // Written as a ColumnScope extension so the list can take weight(1f) inside the parent Column.
    androidx.compose.foundation.lazy.LazyColumn(
        modifier = Modifier
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(paddingMedium)
    ) {
        // spacedBy puts gaps only between items, so this empty item and the one at the end add a
        // paddingMedium gap above the first option and below the last.
        item {
            Spacer(modifier = Modifier.fillMaxWidth())
        }
        // The selectedOption != null test keeps a null selection from ticking options whose id is
        // null, matching the rule used when picking the selected block.
        items(list) { model ->
            OptionListComponent(
                model,
                isSelected = (model.id == selectedOption && selectedOption != null),
                onClick
            )
        }
        item {
            Spacer(modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun CloseButton(onClose: () -> Unit) {
    // Padding comes last in the chain, so the shadow, background, border and clickable area all
    // cover the padded text.
    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, RoundedCornerShape(paddingMedium))
            .background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, defaultFieldColor, RoundedCornerShape(paddingMedium))
            .clickable { onClose() }
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.close_button_text),
            color = defaultFieldColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}

@Composable
private fun OptionListComponent(
    model: SelectModel.SelectOptionModel,
    isSelected: Boolean,
    onClick: (id: String) -> Unit
) {
    // One shape is shared by the row's shadow and border so their corners line up.
    val shape = RoundedCornerShape(4.dp)

    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, shape)
            .background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, lightShadowColor, shape)
            .clickable { model.id?.let { onClick(it) } }
            .padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The circular image is drawn only when the option has one. Otherwise the name starts
            // at the row's left padding.
            model.image?.let {
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXXLarge)
                        .clip(CircleShape)
                        .border(
                            defaultBorderWidth,
                            lightShadowColor,
                            CircleShape
                        ),
                    model = it
                )
            }

            TextComponent(
                model.name,
                typography.displaySmall.fontSize
            )
        }
        // The tick sits outside the weighted inner row, so it stays at the end and the name gives
        // up width for it.
        if (isSelected) {
            Spacer(modifier = Modifier.width(14.dp))
            IconComponent(model = tickIcon())
        }
    }
}
