/*
 * Renders a single-choice select field: a label, a tappable box showing the current choice, a
 * placeholder or a loading text, and optional hint and error lines below it. The current choice
 * and the loading state are read from two flows on the view model, `selectedFlow` and `stateFlow`.
 * Tapping the box records the id of the current choice and opens a bottom sheet whose content
 * reports picks through `onValueChange`. Closing the sheet calls `viewModel.onDismiss()` and then
 * `update` with the id recorded when the sheet opened. `Content` draws the box's inner row, and
 * `SelectedOption` draws the chosen option's avatar or image and its title.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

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
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.EmptyContent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

@Composable
fun SingleDynamicSelectComponent(
    model: DynamicSelectModel,
    viewModel: DynamicSelectViewModel,
    errorText: String?,
    onAppear: () -> Unit,
    onValueChange: (selectedId: String) -> Unit,
    update: (text: String) -> Unit
) {
    // Keyed on the view model, so `onAppear` runs once per view model instance; recompositions
    // don't repeat it, but passing a different view model runs it again.
    LaunchedEffect(viewModel) { onAppear() }

    // Holds the id of the first selected option as it was when the sheet opened, or "" if nothing
    // was selected; it is set only in the click handler and read on dismiss.
    var selectedModelId: String by remember { mutableStateOf("") }
    val selectedOptions by viewModel.selectedFlow.collectAsState()

    val dropdownState by viewModel.stateFlow.collectAsState()

    var isSheetOpen by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // The lambda is remembered per `update`/`viewModel` pair, yet it still sees the latest
    // `selectedModelId` because the delegated local is read through its state object. It closes
    // the sheet, notifies the view model, then passes the recorded id to `update`, in that order.
    val onBottomSheetDismissed: () -> Unit = remember(update, viewModel) {
        {
            isSheetOpen = false
            viewModel.onDismiss()
            update(selectedModelId)
        }
    }
    if (isSheetOpen) {
        BottomSheet(
            state = sheetState,
            onDismissAction = onBottomSheetDismissed
        ) {
            SingleDynamicSelectComponentBottomSheetContent(
                viewModel,
                model.labelModel?.value,
                {
                    // Animates the sheet out first and runs the dismiss logic only after the hide
                    // job completes; `invokeOnCompletion` also fires if that job is cancelled, so
                    // the dismiss logic still runs then.
                    scope.launch { sheetState.hide() }.invokeOnCompletion { onBottomSheetDismissed() }
                },
                onValueChange
            )
        }
    }


    // Only the border color changes on error: any non-blank `errorText` switches to the Material
    // error color, and every other border property is copied from the model.
    val border = model.border.copy(
        color =
            if (errorText.orEmpty().isNotBlank()) {
                OutlinedTextFieldDefaults.colors().errorSupportingTextColor
            } else {
                model.border.color
            }
    )

    // Margin comes before shadow, border and background, so it becomes empty space outside the
    // drawn field; read-only fields get the disabled overlay color instead of the normal
    // background.
    val fieldModifier = Modifier
        .applyPaddingModel(model.margin)
        .fillMaxWidth()
        .shadow(defaultShadowElevation, RoundedCornerShape(8.dp))
        .applyBorderModel(border)
        .background(
            if (model.readOnly) {
                disabledFieldOverlayColor
            } else {
                defaultComponentBackgroundColor
            }
        )

    Column {
        TextComponent(model = model.labelModel)

        // `clickable` sits before the inner padding, so the whole bordered area, padding included,
        // reacts to taps; with `readOnly` the tap is disabled.
        Column(
            modifier = fieldModifier
                .clickable(enabled = !model.readOnly) {
                    isSheetOpen = true
                    // For example, if the first selected option has id 42, "42" is stored; an
                    // empty selection stores "".
                    selectedModelId = selectedOptions.firstOrNull()?.id?.toString() ?: ""
                }
                .applyPaddingModel(model.padding)
        ) {
            // The view model's selection wins; `model.selected` is the fallback only while
            // `selectedFlow` holds no option. Loading is true only for the
            // `DynamicSelectState.Loading` state.
            Content(
                option = selectedOptions.firstOrNull() ?: model.selected?.firstOrNull(),
                placeholder = model.placeholder,
                color =
                    if (errorText.orEmpty().isNotBlank()) {
                        OutlinedTextFieldDefaults.colors().errorSupportingTextColor
                    } else {
                        defaultFieldColor
                    },
                loading = dropdownState == DynamicSelectState.Loading
            )
        }

        if (!model.hint.isNullOrBlank()) {
            // Start padding is margin.x + padding.x − paddingSmall, floored at 0; for example,
            // margin 16 and padding 8 give 24dp minus paddingSmall, while margin 0 and padding 0
            // give 0dp instead of a negative value. A null x counts as 0.
            Row(
                modifier = Modifier.padding(
                    start = ((model.margin.x ?: 0).dp
                            + (model.padding.x ?: 0).dp
                            - paddingSmall).coerceAtLeast(0.dp),
                    end = ((model.margin.x ?: 0).dp),
                    top = paddingSmall,
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The null content description marks the icon as decorative for accessibility, and
                // FillWidth scales it to the fixed width while keeping its aspect ratio.
                Image(
                    painter =
                        painterResource(
                            id = R.drawable.info_24px
                        ),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(end = paddingSmall)
                            .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    text = model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        // Indented by the full margin.x + padding.x, with no paddingSmall subtraction, unlike the
        // hint row.
        if (!errorText.isNullOrBlank()) {
            Text(
                text = errorText,
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(
                    start = ((model.margin.x ?: 0).dp + (model.padding.x ?: 0).dp),
                )
            )
        }
    }
}

/**
 * Fills the field's width. The left part takes all the space the dropdown arrow leaves and shows
 * exactly one of three things: the loading text, the selected option or the placeholder.
 */
@Composable
private fun Content(
    option: DynamicSelectModel.DynamicSelectOption?,
    placeholder: String,
    color: Color,
    loading: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(vertical = paddingSmall),
            horizontalArrangement =
                Arrangement.spacedBy(
                    space = paddingMedium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Loading is checked first, so the loading text replaces even an already selected
            // option.
            if (loading) {
                Text(
                    text = stringResource(R.string.loading_text),
                    color = color,
                    fontWeight = FontWeight.Normal,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelMedium
                )
            } else if (option != null) {
                SelectedOption(option)
            } else {
                EmptyContent(
                    emptyString = placeholder,
                    color = color
                )
            }
        }
        // The arrow keeps its natural size at the end of the row, separated from the content by
        // the screen's horizontal padding.
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd
        ) {
            DropDown(
                color = color,
            )
        }
    }
}

/**
 * Declared on `RowScope` so it can use `weight`; `weight(1f, false)` lets a long title shrink
 * within the remaining space without forcing a short one to stretch.
 */
@Composable
private fun RowScope.SelectedOption(option: DynamicSelectModel.DynamicSelectOption) {
    Row(
        modifier = Modifier.weight(1f, false),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Caps the avatar/image slot at paddingXLarge wide so a large picture can't push the title
        // away.
        Box(
            modifier = Modifier
                .widthIn(max = paddingXLarge),
            contentAlignment = Alignment.TopStart
        ) {
            // The avatar takes precedence; the image is shown only when there is no avatar
            option.avatar?.let { avatar ->
                AvatarComponent(avatar.copy(padding = PaddingModel(x = 4)), containerWidth = Dp.Unspecified.value)
            } ?: option.image?.let { image ->
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(defaultBorderWidth, lightShadowColor, CircleShape),
                    image
                )
            }
        }
        // Drawn after the icon slot in the same row, even when neither an avatar nor an image is
        // present.
        TextComponent(option.title)
    }
}
