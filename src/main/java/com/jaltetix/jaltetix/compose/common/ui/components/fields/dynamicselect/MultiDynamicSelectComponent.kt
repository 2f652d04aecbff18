/*
 * Renders a field that shows a list of selected options and opens a bottom sheet where the user
 * changes that selection. The view model's selectedFlow and stateFlow drive what the field shows.
 * Local showBottomSheet state decides whether the sheet is composed at all. Tapping the field
 * records the current ids and opens the sheet. Whichever way the sheet closes, viewModel.onDismiss
 * runs and then update receives the recorded id string. Content, SelectedOptions, FirstOptionChip
 * and MoreLabel lay out the field's body: a loading text, a placeholder, or the first selected
 * option plus a count of the rest.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel.DynamicSelectOption
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.EmptyContent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@Composable
fun MultiDynamicSelectComponent(
    model: DynamicSelectModel,
    viewModel: DynamicSelectViewModel,
    errorText: String?,
    onAppear: () -> Unit,
    onValueChange: (String) -> Unit,
    update: (String) -> Unit
) {
    // Keyed on viewModel, so onAppear runs once when this field first composes and again only if a
    // different view model instance is passed in, not on every recomposition.
    LaunchedEffect(viewModel) {
        onAppear()
    }

    // Ids selected when the sheet was opened; handed to update once it closes
    var selectedId: String by remember { mutableStateOf("") }

    // Holds the currently selected options; the field body, the chip and the id snapshot taken
    // when the sheet opens all read from this list.
    val onSelectedOptions by viewModel.selectedFlow.collectAsState()
    val state by viewModel.stateFlow.collectAsState()

    // While false, the BottomSheet is not in composition at all, so opening means setting this
    // flag and closing means clearing it.
    var showBottomSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to full height, so sheetState.hide() in
    // onClose animates from fully expanded to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    if (showBottomSheet) {
        // Handles dismissal by swipe or outside tap; the sheet is already leaving, so the flag is
        // cleared at once with no hide animation, then onDismiss runs before update, the same
        // order onClose uses.
        BottomSheet(onDismissAction = remember(viewModel, update) {
            {
                showBottomSheet = false
                viewModel.onDismiss()
                // The lambda reads selectedId through its state delegate, so it gets the value
                // stored when the sheet opened, even though selectedId is not a remember key.
                update(selectedId)
            }
        }, state = sheetState, content = {
            val label = model.labelModel?.value
            MultiDynamicSelectComponentBottomSheetContent(
                viewModel = viewModel,
                title = label,
                onClose = remember(scope, sheetState, viewModel, update) {
                    {
                        // The sheet's hide animation finishes before showBottomSheet is cleared.
                        // Clearing it first would remove the sheet from composition without
                        // animating out. onDismiss runs before update, as it does in
                        // onDismissAction.
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            showBottomSheet = false
                            viewModel.onDismiss()
                            update(selectedId)
                        }
                    }
                },
                onValueChange = onValueChange
            )
        })
    }
    val disabledColor = disabledFieldOverlayColor
    val enabledColor = defaultComponentBackgroundColor

    // Builds a copy of the model's border and swaps only its color, so width and shape still come
    // from the model.
    val borderModel = model.border.run {

        // Any non-blank error text turns the border to the Material error color; null, empty or
        // whitespace-only text keeps the model's own border color.
        val borderColor = if (!errorText.isNullOrBlank()) {
            OutlinedTextFieldDefaults.colors().errorSupportingTextColor
        } else {
            color
        }
        copy(color = borderColor)
    }


    // Re-created whenever the selection changes, so the snapshot below always reflects the list
    // shown at the moment of the tap.
    val invokeMultiDynamicSelect = remember(onSelectedOptions) {
        {
            showBottomSheet = true
            // Stores the ids as a list's toString form: ids "7" and "9" give "[7, 9]", and an
            // empty selection gives "[]".
            selectedId = onSelectedOptions.map { it.id }.toString()
        }
    }

    // A missing x in the margin or padding model counts as 0, so the hint and error offsets below
    // never receive a null.
    val startMargin = (model.margin.x ?: 0).dp
    val startPadding = (model.padding.x ?: 0).dp

    Column {
        TextComponent(model.labelModel)
        // Modifier order matters here: the margin sits outside the shadow, border, background and
        // click area, while the model's padding is applied last, inside them. Taps on the padding
        // therefore still open the sheet, but taps on the margin do not.
        Column(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation, shape = RoundedCornerShape(8.dp)
                )
                .applyBorderModel(borderModel)
                .background(
                    if (model.readOnly) disabledColor else enabledColor
                )
                .clickable(
                    enabled = !model.readOnly,
                    onClick = invokeMultiDynamicSelect
                )
                .applyPaddingModel(model.padding),
        ) {
            Content(
                list = onSelectedOptions,
                placeholder = model.placeholder,
                color = if (!errorText.isNullOrBlank()) {
                    OutlinedTextFieldDefaults.colors().errorSupportingTextColor
                } else {
                    defaultFieldColor
                },
                loading = state == DynamicSelectState.Loading
            )
        }

        // The hint row is composed only for a non-null, non-blank hint, and that check is what
        // makes the !! on model.hint below hold.
        if (model.hint.isNullOrBlank().not()) {
            Row(
                modifier = Modifier.padding(
                    start = maxOf(startMargin + startPadding - paddingSmall, 0.dp),
                    top = paddingSmall,
                    end = startMargin
                ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                // The info icon is decorative, with a null contentDescription. Its width is fixed
                // to paddingLarge and it scales with FillWidth, so the hint text lines up after
                // it.
                Image(
                    painter = painterResource(
                        R.drawable.info_24px
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            end = paddingSmall
                        )
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    model.hint!!,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        // The error text starts at margin plus padding, aligning with the field's inner content. A
        // blank error string is dropped here, matching the blank checks used for the border and
        // content colors.
        errorText?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = startMargin + startPadding),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Lays out the field body: a weighted inner row takes all width left over by the trailing dropdown
 * icon, so long selections shrink instead of pushing the icon out.
 */
@Composable
private fun Content(
    list: List<DynamicSelectOption>,
    placeholder: String,
    color: Color,
    loading: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        Row(
            modifier = Modifier
                .weight(1f)
                .padding(
                    horizontal = 0.dp,
                    vertical = paddingSmall
                ), horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Loading takes priority over the list, so stale selections are hidden while the view
            // model reports Loading.
            if (loading) {
                Text(
                    text = stringResource(R.string.loading_text),
                    color = color,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelMedium
                )
            } else {
                // An empty selection falls back to the placeholder drawn in the same color as the
                // dropdown icon.
                if (list.isNotEmpty()) {
                    SelectedOptions(list)
                } else {
                    EmptyContent(emptyString = placeholder, color = color)
                }
            }
        }
        // The dropdown indicator is tinted with the same color as the text, so an error recolors
        // both together.
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd
        ) {
            DropDown(color)
        }
    }
}

/**
 * Declared on RowScope so the chip inside it can use weight. It shows one chip for the first
 * option and a counter for the rest, and draws nothing for an empty list.
 */
@Composable
private fun RowScope.SelectedOptions(list: List<DynamicSelectOption>) {
    val firstOption = list.firstOrNull()

    firstOption?.let {
        FirstOptionChip(it)
        // lastIndex equals the number of options beyond the first: a list of three gives 2,
        // rendered as "+ 2 more".
        MoreLabel(list.lastIndex)
    }
}

@Composable
private fun RowScope.FirstOptionChip(option: DynamicSelectOption) {
    // A percent value of 50 rounds each corner by half the chip's height, giving a pill shape.
    val shape = RoundedCornerShape(50)
    Row(
        modifier = Modifier
            .weight(1f, fill = false)
            .clip(shape)
            .background(defaultComponentBackgroundColor)
            .border(
                defaultBorderWidth,
                color = defaultFieldColor,
                shape
            )
            .padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.widthIn(max = paddingXLarge),
            contentAlignment = Alignment.TopStart,
        ) {
            // An avatar wins over an image when both are set. If neither is set, the Box stays
            // empty and only the title shows.
            when {
                option.avatar != null -> AvatarComponent(
                    model = option.avatar.copy(
                        padding = PaddingModel(x = 4)
                    ),
                    containerWidth = Dp.Unspecified.value
                )
                // The image is forced to a paddingXLarge square, clipped to a circle and outlined
                // with the light shadow color.
                option.image != null -> ImageComponent(
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(defaultBorderWidth, color = lightShadowColor, CircleShape),
                    model = option.image
                )
            }
        }

        Column {
            TextComponent(model = option.title)
        }
    }
}

/**
 * Draws nothing unless at least two options are selected, because lastIndex is 0 for a single-item
 * list.
 */
@Composable
private fun MoreLabel(lastIndex: Int) {
    if (lastIndex > 0) {
        // Unlike the pill-shaped chip, the counter badge uses a fixed paddingSmall corner radius.
        val shape = RoundedCornerShape(paddingSmall)
        Box(
            modifier = Modifier
                .clip(shape)
                .background(defaultComponentBackgroundColor)
                .border(
                    defaultBorderWidth,
                    color = defaultFieldColor,
                    shape
                )
                .padding(paddingSmall),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "+ $lastIndex more",
                color = defaultFieldColor,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )
        }
    }
}
