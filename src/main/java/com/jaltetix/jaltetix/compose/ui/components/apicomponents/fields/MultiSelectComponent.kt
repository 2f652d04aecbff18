/*
 * Renders a multi-select field as a card that shows its label, the first selected option as a chip
 * with a "+ N more" count (or "Not Set" when nothing is selected), and a dropdown icon. Tapping
 * the card opens a bottom sheet where options can be toggled or all cleared. The selection lives
 * in the caller's list of option ids: the sheet's callbacks change that list in place, then report
 * it through onValueChange, while the card summary reads the same list to decide what to draw.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.style.TextOverflow
import com.jaltetix.jaltetix.compose.domain.model.components.fields.MultiSelectModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ImageComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.ui.theme.dropDownIcon
import com.jaltetix.jaltetix.compose.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.ui.theme.typography
import com.jaltetix.jaltetix.compose.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.ui.util.toggle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiSelectComponent(
    model: MultiSelectModel,
    selectedOptions: MutableList<Int>,
    onValueChange: (String?) -> Unit,
) {
    // Sheet visibility is local state kept across recompositions: a tap on the card sets it, and
    // dismissing the sheet clears it, which removes the BottomSheet from composition.
    var showBottomSheet by remember { mutableStateOf(false) }
    val shape = model.border.shape
    if (showBottomSheet) {
        BottomSheet(onDismiss = {
            showBottomSheet = false
        }) {
            // Both callbacks change the caller's list before reporting it, so the value sent is
            // the list's text form, for example "[3, 7]", and "[]" after clearing. It is never
            // null, even though the callback type allows null.
            MultiSelectComponentBottomSheetContent(model.label,
                selectedOptions,
                model.options,
                onUnselectedAll = {
                    selectedOptions.clear()
                    onValueChange(selectedOptions.toString())
                },
                onUnselectOrSelectOption = { optionId ->
                    selectedOptions.apply {
                        this.toggle(optionId)
                    }
                    onValueChange(selectedOptions.toString())
                }
            )
        }
    }
    // Modifier order sets the layout: the margin comes first, so it sits outside the shadow,
    // background and click area, and the inner padding comes last, so content sits inside the
    // border.
    Column(
        modifier = Modifier
            .applyPaddingModel(model.margin)
            .fillMaxWidth()
            .shadow(elevation = defaultShadowElevation, shape = shape)
            .background(defaultComponentBackgroundColor)
            .clickable(onClick = { showBottomSheet = true })
            .applyBorderModel(model.border)
            .applyPaddingModel(model.padding),
    ) {
        Label(model.label)
        Content(selectedOptions, model.options)
    }

}

@Composable
private fun Label(model: TextModel) {
    // The label is capped at one line so the card keeps a steady height.
    TextComponent(model, overrideMaxLines = 1)
}

@Composable
private fun Content(
    selectedOptions: MutableList<Int>,
    options: List<MultiSelectModel.MultiSelectOptionModel>,
) {
    // The summary takes four fifths of the width and the dropdown icon the remaining fifth, pinned
    // to the top end.
    Row(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .weight(4f)
                .padding(vertical = paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The check is on the id list, not on matched options. Ids that match no option still
            // count as a selection, so the "Not Set" placeholder is skipped and SelectedOptions
            // may draw nothing.
            if (selectedOptions.isNotEmpty()) {
                // The filter keeps the order of the model's options, not the order in which ids
                // were picked. Each option appears once even if its id is in the list twice.
                val selectedOptionItems =
                    options.filter { selectedOptions.contains(it.id) }
                SelectedOptions(selectedOptionItems)

            } else {
                EmptyContent()
            }
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            DropDown()
        }
    }
}

@Composable
private fun EmptyContent() {
    Text(
        text = "Not Set",
        color = defaultFieldColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = typography.labelLarge
    )
}

@Composable
private fun SelectedOptions(options: List<MultiSelectModel.MultiSelectOptionModel>) {
    // Only the first matched option gets a chip. lastIndex is the count of the rest: three matches
    // show one chip and "+ 2 more", and one match shows only the chip.
    options.firstOrNull()?.let {
        FirstOptionChip(it)
        MoreLabel(options.lastIndex)
    }
}

@Composable
private fun FirstOptionChip(
    first: MultiSelectModel.MultiSelectOptionModel
) {
    // A 50 percent corner radius makes a pill. The clip comes before the background so the fill
    // follows the rounded outline.
    val shape = RoundedCornerShape(50)
    Row(modifier = Modifier
        .clip(shape)
        .background(defaultComponentBackgroundColor)
        .border(
            width = defaultBorderWidth,
            color = defaultFieldColor,
            shape = shape
        )
        .padding(horizontal = paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is drawn only when the option has an image. The paddingXLarge spacing value
        // is used as its size, and it is cropped and outlined as a circle.
        first.image?.let {
            ImageComponent(
                modifier = Modifier
                    .size(paddingXLarge)
                    .clip(CircleShape)
                    .border(
                        width = defaultBorderWidth,
                        color = defaultFieldColor,
                        shape = CircleShape
                    ),
                model = it
            )
        }
        TextComponent(model = first.name)
    }
}

@Composable
private fun MoreLabel(size: Int) {
    // At zero extra options the badge is left out entirely, rather than showing "+ 0 more".
    if (size > 0) {
        val shape = RoundedCornerShape(paddingSmall)
        Box(
            modifier = Modifier
                .clip(shape)
                .border(
                    width = defaultBorderWidth,
                    color = defaultFieldColor,
                    shape = shape
                )
                .padding(paddingSmall), contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "+ $size more",
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )
        }
    }
}

@Composable
private fun DropDown() {
    IconComponent(dropDownIcon(color = defaultFieldColor))
}
