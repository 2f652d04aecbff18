/*
 * Builds the content of a bottom sheet where several options can be picked from a list. The top
 * composable stacks a header, made of a one-line label and a clear button, above a lazily built
 * list with one row per option. A row counts as selected when its id appears in the caller's
 * selectedOptions. None of these composables keeps selection state: taps only report back through
 * onClear, or through onClick with an option id, so the caller must update selectedOptions and
 * recompose before any tick changes.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.MultiSelectModel.MultiSelectOptionModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ImageComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.ui.theme.paddingXXLarge
import com.jaltetix.jaltetix.compose.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.ui.theme.typography

/**
 * Selection is a plain membership test on ids, so duplicate ids in selectedOptions change nothing.
 * An option whose id is null is never shown as selected.
 */
@Composable
fun MultiSelectComponentBottomSheetContent(
    label: TextModel?,
    selectedOptions: List<Int>,
    options: List<MultiSelectOptionModel>,
    onClear: () -> Unit,
    onClick: (Int) -> Unit,
) {

    // fillMaxHeight(0.75f) caps the sheet at three quarters of the height offered to it, so the
    // list below scrolls instead of growing past that cap.
    Column(
        modifier = Modifier
            .fillMaxHeight(0.75f)
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding),
        verticalArrangement = Arrangement.spacedBy(paddingMedium),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weighted box gets only the width left once the clear button is measured, so a
            // long label is cut to its single line rather than pushing the button off the row.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                TextComponent(
                    text = label,
                    fontSize = typography.displayLarge.fontSize,
                    maxLines = 1,
                    fontColor = defaultFontColor
                )
            }

            ClearButton(onClear)
        }


        // Weight here makes the list take exactly the height left under the header inside the
        // capped column, which is what lets it scroll.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(paddingMedium)
        ) {
            // For example, with selectedOptions [1, 3], the option with id 3 is drawn with a tick,
            // the one with id 2 is not, and one with a null id falls to false.
            items(options) { option ->
                OptionListComponent(
                    option = option,
                    isSelected = option.id?.let { selectedOptions.contains(it) } ?: false,
                    onClick = onClick
                )
            }

        }
    }
}

/**
 * clickable sits before padding in the chain, so the padded area also answers taps, not just the
 * text.
 */
@Composable
fun ClearButton(onClear: () -> Unit) {
    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, RoundedCornerShape(paddingMedium))
            .background(defaultComponentBackgroundColor)
            .border(
                width = defaultBorderWidth,
                color = defaultFieldColor, shape = RoundedCornerShape(paddingMedium)
            )
            .clickable {
                onClear()
            }
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.clear_button_text),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium,
            color = defaultFieldColor,
        )
    }
}

/**
 * The row passes its id to onClick on tap. With a null id the row is still clickable, but the tap
 * does nothing.
 */
@Composable
fun OptionListComponent(
    option: MultiSelectOptionModel,
    isSelected: Boolean,
    onClick: (Int) -> Unit,
) {
    val shape = RoundedCornerShape(4.dp)
    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, shape)
            .background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, lightShadowColor, shape)
            .clickable {
                option.id?.let {
                    onClick(it)
                }
            }
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image is optional, and without one the name begins at the row's start edge.
        val image = option.image
        image?.let {
            ImageComponent(
                modifier = Modifier
                    .size(paddingXXLarge)
                    .clip(CircleShape)
                    .border(
                        width = defaultBorderWidth,
                        color = lightShadowColor,
                        shape = CircleShape
                    ),
                image = it
            )
        }
        // The weighted name takes only the width the tick leaves, which keeps the tick at the
        // far end of the row whatever the name length.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            TextComponent(
                text = option.name,
                fontSize = typography.displaySmall.fontSize
            )
        }
        Spacer(modifier = Modifier)
        // The tick is drawn only for selected rows. Since the name box is weighted, an unselected
        // row simply gives the name that extra width.
        if (isSelected) {
            IconComponent(
                data = tickIcon()
            )
        }
    }
}
