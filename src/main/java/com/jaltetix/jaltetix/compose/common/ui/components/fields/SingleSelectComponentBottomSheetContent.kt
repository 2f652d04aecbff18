/*
 * Renders the body of a bottom sheet for picking one option: a header with the label and a close
 * button, an animated summary of the current choice, and a scrollable list of option rows. The
 * caller owns the selection. The chosen id comes in as selectedOption, and a tap only reports that
 * row's id through onClick. The summary and the tick therefore change only when the caller passes
 * a new selectedOption. The sheet is a Column because the options list takes its height by weight
 * from the enclosing ColumnScope.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.lazy.LazyColumn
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
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
fun SingleSelectComponentBottomSheetContent(
    label: TextModel?,
    selectedOption: String?,
    options: List<SelectModel.SelectOptionModel>,
    onClose: () -> Unit,
    onClick: (String) -> Unit,
) {
    // The sheet is capped at three quarters of the available height. The header and summary take
    // what they need, and the list gets the rest through its weight.
    Column(
        modifier = Modifier
            .fillMaxHeight(0.75f)
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding)
    ) {
        Header(model = label, onClose = onClose)
        Spacer(Modifier.height(paddingMedium))
        // Both sides must match and the id must be non-null. So with selectedOption null, an
        // option whose id is also null is not picked, and the summary stays hidden. If several
        // options share the id, the first one is shown.
        val selected =
            options.firstOrNull { it.id == selectedOption && it.id != null }
        SelectedItem(model = selected)
        // The list works out each row's tick from the same selectedOption. With duplicate ids,
        // every duplicate row is ticked while the summary shows only the first.
        OptionsList(
            options = options,
            selectedOption = selectedOption,
            onClick = onClick
        )
    }
}

@Composable
private fun Header(model: TextModel?, onClose: () -> Unit) {
    Row {
        // The weight gives the label only the width left after the close button. A long label is
        // cut to one line rather than pushing the button off screen.
        Box(modifier = Modifier.weight(1f)) {
            TextComponent(
                text = model,
                fontSize = typography.displayMedium.fontSize,
                maxLines = 1,
                color = defaultFontColor,
            )
        }
        CloseButton(onClose = onClose)
    }
}

/**
 * The enter and exit specs give the animation's start and end size as full width and zero height.
 * On enter, the 250 ms expand starts at once and the fade waits 125 ms before running for 125 ms,
 * so the text appears in the second half of the growth. On exit, the fade finishes in the first
 * 125 ms of the 250 ms shrink.
 */
@Composable
private fun SelectedItem(model: SelectModel.SelectOptionModel?) {
    // Expands and shrinks vertically only, keeping the full width.
    AnimatedVisibility(
        visible = model != null,
        enter = fadeIn(tween(125, 125)) + expandIn(
            tween(250, 0)
        ) { IntSize(it.width, 0) }, exit = fadeOut(tween(125, 0)) + shrinkOut(
            tween(250, 0)
        ) { IntSize(it.width, 0) }
    ) {
        Column() {

            Text(
                text = stringResource(R.string.selected_text),
                color = defaultFieldColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = typography.labelMedium
            )
            TextComponent(text = model?.name)
            HorizontalDivider()
        }
    }
}

@Composable
private fun ColumnScope.OptionsList(
    options: List<SelectModel.SelectOptionModel>,
    selectedOption: String?,
    onClick: (String) -> Unit
) {
    // The weight makes the list fill the height left in the sheet's Column and scroll inside it.
    // This is why the function needs a ColumnScope receiver.
    LazyColumn(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(paddingMedium)
    ) {
        // The end spacers combine with spacedBy. The first option starts paddingSmall plus
        // paddingMedium below the top of the list, and the last ends the same distance above the
        // bottom. With no options, only the two spacers and one paddingMedium gap remain.
        item { Spacer(Modifier.height(paddingSmall)) }
        // The extra null check keeps rows with a null id unticked when nothing is selected.
        items(options) { currModel ->
            OptionListComponent(
                model = currModel,
                isSelected = currModel.id == selectedOption && selectedOption != null,
                onClick = onClick,
            )
        }
        item { Spacer(Modifier.height(paddingSmall)) }
    }
}


@Composable
private fun CloseButton(onClose: () -> Unit) {
    val modifier = Modifier
        .shadow(defaultShadowElevation, RoundedCornerShape(paddingMedium))
        .background(color = defaultComponentBackgroundColor)
        .border(defaultBorderWidth, defaultFieldColor, RoundedCornerShape(paddingMedium))
    // clickable comes before padding, so the whole padded area responds to taps, not just the
    // text.
    Row(
        modifier = modifier
            .clickable(onClick = onClose)
            .padding(paddingMedium), horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.close_button_text),
            color = defaultFieldColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = typography.labelMedium
        )
    }

}

/**
 * Tapping a row whose id is null does nothing. Otherwise the id is handed to onClick, and
 * selection is left to the caller.
 */
@Composable
private fun OptionListComponent(
    model: SelectModel.SelectOptionModel,
    isSelected: Boolean,
    onClick: (String) -> Unit
) {
    val shape = RoundedCornerShape(4.dp)
    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, shape)
            .background(color = defaultComponentBackgroundColor)
            .border(defaultBorderWidth, lightShadowColor, shape)
            .clickable { model.id?.let { onClick(it) } }
            .padding(paddingMedium), verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted inner row takes all width except the tick. This keeps the tick at the
        // trailing edge whatever the name's length.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is drawn only when the model has one. It is sized to paddingXXLarge,
            // clipped to a circle and outlined with the same circle.
            model.image?.let { image ->
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXXLarge)
                        .clip(CircleShape)
                        .border(defaultBorderWidth, lightShadowColor, CircleShape),
                    image = image
                )
            }
            TextComponent(
                text = model.name,
                fontSize = typography.displaySmall.fontSize,
            )
        }
        // Only the selected row gets the tick, set 14 dp after the name area.
        if (isSelected) {
            Spacer(Modifier.width(14.dp))
            IconComponent(
                icon = tickIcon(),
            )
        }
    }
}
