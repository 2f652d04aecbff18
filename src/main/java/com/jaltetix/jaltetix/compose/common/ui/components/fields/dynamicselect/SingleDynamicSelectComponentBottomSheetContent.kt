/*
 * Renders a bottom sheet for picking one option from a list that a view model loads in pages and
 * filters by search. The entry composable collects four flows from the view model (state,
 * selection, search text, loading) and stacks a header with a close button, the current selection
 * as a chip, a search field and a body that crossfades by state. In the loaded state the body
 * shows the view model's options and asks for the next page when the list reaches its end. In the
 * search state it shows the results without paging, or a message when they are empty. Typing goes
 * to the view model's onSearch, while a tapped row goes to its onSelect together with the caller's
 * onValueChange.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomTextField
import com.jaltetix.jaltetix.compose.common.ui.theme.crossIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.searchIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
fun SingleDynamicSelectComponentBottomSheetContent(
    model: DynamicSelectViewModel,
    title: String?,
    onClose: () -> Unit,
    onValueChange: (String) -> Unit,
) {
    // Each collectAsState recomposes the sheet when its own flow emits, so the four values can
    // change independently of one another.
    val viewState by model.stateFlow.collectAsState()
    val selected by model.selectedFlow.collectAsState()
    val searchText by model.searchFlow.collectAsState()
    val isLoading by model.isLoadingFlow.collectAsState()

    // The sheet takes at most nine tenths of the available height, and the list inside gets
    // whatever the header, selection and search bar leave over through its weight.
    Column(
        modifier = Modifier
            .fillMaxHeight(fraction = 0.9f)
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding),
    ) {
        Header(
            title = title,
            onClose = onClose
        )
        Spacer(modifier = Modifier.height(paddingMedium))
        // Only the first entry of selected is shown even though it is a list; an empty list yields
        // null and hides the block.
        SelectedItem(option = selected.firstOrNull())
        // Search text goes straight to model.onSearch and never to the caller's onValueChange, so
        // the caller only hears about selections.
        SearchBar(
            searchText = searchText,
            isLoading = isLoading,
            onValueChange = model::onSearch
        )
        // A fade starts whenever the new state is unequal to the last one. Error draws nothing in
        // the body, leaving the header, selection and search bar in place.
        Crossfade(targetState = viewState) { state ->
            when (state) {
                is DynamicSelectState.Error -> Unit
                // Selection from the loaded list goes through model.onSelect, which also receives
                // the caller's callback.
                DynamicSelectState.Loaded -> LoadedState(
                    model = model,
                    selected = selected,
                    onValueChange = onValueChange
                )

                // While loading, the body is only a spinner, separate from the small spinner in
                // the search bar.
                DynamicSelectState.Loading -> CommonCircularProgressIndicator()
                is DynamicSelectState.Search -> SearchState(
                    results = state.results,
                    selected = selected,
                    onSelect = { model.onSelect(it, onValueChange) }
                )
            }
        }
    }
}

/**
 * Options are collected only here, so they are observed only while the loaded state is on screen.
 */
@Composable
private fun LoadedState(
    model: DynamicSelectViewModel,
    selected: List<DynamicSelectModel.DynamicSelectOption>,
    onValueChange: (String) -> Unit,
) {
    val options by model.optionsFlow.collectAsState()

    Column {
        // nextPageUrl is read again on each recomposition, and a null value switches paging off
        // inside OptionsList.
        OptionsList(
            options = options,
            selected = selected,
            nextPageUrl = model.nextPageUrl(),
            loadNextPage = model::loadNextPage,
            onSelect = { model.onSelect(it, onValueChange) }
        )
    }
}

/**
 * Null results draw nothing, an empty list draws the no-results message, and any other list is
 * shown with paging turned off by a null URL and a no-op loader.
 */
@Composable
private fun SearchState(
    results: List<DynamicSelectModel.DynamicSelectOption>?,
    selected: List<DynamicSelectModel.DynamicSelectOption>,
    onSelect: (DynamicSelectModel.DynamicSelectOption) -> Unit,
) {
    results?.let {
        if (it.isNotEmpty()) {
            Column {
                OptionsList(
                    options = it,
                    selected = selected,
                    nextPageUrl = null,
                    loadNextPage = {},
                    onSelect = onSelect
                )
            }
        } else NoResultsFound()
    }
}

/**
 * The title box takes all width the close button leaves, so the button keeps its size while a long
 * title is cut to one ellipsized line; a null title shows as empty text.
 */
@Composable
private fun Header(
    title: String?,
    onClose: () -> Unit,
) {
    Row {
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = title ?: "",
                color = defaultFontColor,
                fontSize = typography.displayMedium.fontSize,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = typography.displayMedium
            )
        }
        CloseButton(onClose = onClose)

    }
}

@Composable
private fun ColumnScope.SearchBar(
    searchText: String,
    isLoading: Boolean,
    onValueChange: (String) -> Unit,
) {
    // Typing and clearing both reach the caller through the same onValueChange.
    CustomTextField(
        value = searchText,
        onValueChange = onValueChange,
        modifier = Modifier
            .padding(vertical = paddingMedium)
            .fillMaxWidth(),
        leadingIcon = {
            Crossfade(
                targetState = isLoading,
                modifier = Modifier
                    .padding(start = screenDefaultHorizontalPadding)
                    .size(paddingXLarge)
            ) {
                // The leading slot swaps between a spinner and the search icon as isLoading
                // changes, inside a fixed paddingXLarge square so the field does not shift.
                if (it) {
                    CommonCircularProgressIndicator()
                } else {
                    IconComponent(
                        model = searchIcon(),
                    )
                }
            }
        },
        trailingIcon = {
            AnimatedVisibility(
                visible = searchText.isNotEmpty(),
                modifier = Modifier.padding(end = screenDefaultHorizontalPadding),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The clear button is visible only while there is text, and clipping to a circle
                // keeps its ripple round.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable {
                            // Clearing sends an empty string through the same callback as typing,
                            // so the receiver sees it as a search for empty text.
                            onValueChange("")
                        }
                ) {
                    IconComponent(
                        model = crossIcon(),
                    )
                }
            }
        },
        placeholder = "Search", 16.sp, singleLine = true
    )
    // The divider separates the search field from the list or message below it.
    HorizontalDivider()
}

/**
 * The label and chip slide open and shut vertically at full width instead of popping in.
 */
@Composable
private fun SelectedItem(option: DynamicSelectModel.DynamicSelectOption?) {
    // Enter expands from zero height over 250 ms while the fade waits 125 ms and then runs 125 ms,
    // so content appears during the second half of the expansion.
    val enter = fadeIn(tween(125, 125)) +
            expandIn(tween(250)) {
                IntSize(it.width, 0)
            }
    // Exit fades out in the first 125 ms while the height shrinks over 250 ms, so content is gone
    // before the space has fully collapsed.
    val exit = fadeOut(tween(125)) +
            shrinkOut(tween(250)) {
                IntSize(it.width, 0)
            }

    AnimatedVisibility(visible = option != null, enter = enter, exit = exit) {
        Column {
            Text(
                text = stringResource(R.string.selected_text),
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = typography.labelMedium
            )
            Row(
                modifier = Modifier
                    .padding(vertical = paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The content lambda sees the current option, which is already null during the
                // exit animation, so the chip vanishes at once while the label fades and
                // collapses.
                option?.let { OptionListChipComponent(option = it) }
            }
        }
    }
}

@Composable
private fun ColumnScope.OptionsList(
    options: List<DynamicSelectModel.DynamicSelectOption>,
    selected: List<DynamicSelectModel.DynamicSelectOption>,
    nextPageUrl: String?,
    loadNextPage: () -> Unit,
    onSelect: (DynamicSelectModel.DynamicSelectOption) -> Unit,
) {
    val state = rememberLazyListState()
    // The effect is relaunched when canScrollForward flips or the option count changes, so a load
    // fires once each time the list reaches its end. If a page already fits without scrolling, it fires at
    // once. An empty list never asks for a page. When nextPageUrl turns null, the effect leaves
    // composition and is cancelled.
    if (nextPageUrl != null) {
        // Loads the next page once the list can no longer scroll forward.
        LaunchedEffect(key1 = state.canScrollForward, key2 = options.size) {
            if (state.canScrollForward.not() && options.isNotEmpty()) loadNextPage()
        }
    }
    // The list's weight is why this function takes ColumnScope: it fills the column's remaining
    // height and scrolls within it.
    LazyColumn(
        modifier = Modifier.weight(1f),
        state = state,
        verticalArrangement = Arrangement.spacedBy(
            space = paddingMedium
        )
    ) {
        // With spacedBy adding paddingMedium between items, this spacer puts the first option two
        // paddingMedium gaps below the top; canScrollForward counts the trailing spacer too, so
        // the end is reached only once it is visible.
        item { Spacer(modifier = Modifier.height(paddingMedium)) }
        // Rows are addressed by index with no keys, so row state follows position rather than
        // option identity.
        items(options.size) {
            val option = options[it]
            // selected.contains compares options by equality and scans the whole selection for
            // every row.
            OptionListComponent(
                option = option,
                isSelected = selected.contains(option),
                onClick = {
                    onSelect(option)
                }
            )
        }
        item { Spacer(modifier = Modifier.height(paddingMedium)) }
    }
}

/**
 * Shadow, background and border come before clickable, and padding after it, so the padded area
 * inside the border is both the touch target and the ripple area.
 */
@Composable
private fun CloseButton(onClose: () -> Unit) {
    val baseModifier = Modifier
        .shadow(elevation = defaultShadowElevation, shape = RoundedCornerShape(paddingMedium))
        .background(color = defaultComponentBackgroundColor)
        .border(
            width = defaultBorderWidth,
            color = defaultFieldColor,
            shape = RoundedCornerShape(paddingMedium)
        )
    val modifier = baseModifier
        .clickable(onClick = onClose)
        .padding(paddingMedium)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.close_button_text),
            color = defaultFieldColor,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}

/**
 * Shows an optional leading picture, a title and subtitle, and a trailing tick when the row is
 * selected.
 */
@Composable
private fun OptionListComponent(
    option: DynamicSelectModel.DynamicSelectOption,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val baseModifier = Modifier
        .shadow(elevation = defaultShadowElevation, shape = RoundedCornerShape(4.dp))
        .background(color = defaultComponentBackgroundColor)
        .border(
            width = defaultBorderWidth,
            color = lightShadowColor,
            shape = RoundedCornerShape(4.dp)
        )
    // A disabled option ignores taps, and the 0.5 alpha sits after the padding, so it dims the
    // content but not the card's shadow, background or border.
    val modifier = baseModifier
        .clickable(enabled = option.enabled, onClick = onClick)
        .padding(paddingMedium)
        .alpha(if (option.enabled) 1f else 0.5f)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The leading slot is capped at paddingXXLarge and prefers the avatar over the image;
            // with neither, the box stays empty.
            Box(
                modifier = Modifier.widthIn(max = paddingXXLarge)
            ) {
                option.avatar?.let {
                    // Dp.Unspecified.value is Float.NaN, so no concrete container width is handed
                    // to AvatarComponent.
                    AvatarComponent(model = it, containerWidth = Dp.Unspecified.value)
                } ?: option.image?.let {
                    ImageComponent(
                        model = it,
                        modifier = Modifier
                            .size(paddingXXLarge)
                            .clip(CircleShape)
                            .border(
                                width = defaultBorderWidth,
                                color = lightShadowColor,
                                shape = CircleShape
                            )
                    )
                }
            }
            // Title and subtitle use the displaySmall and labelMedium font sizes.
            Column {
                TextComponent(
                    model = option.title,
                    fontSize = typography.displaySmall.fontSize
                )
                TextComponent(
                    model = option.subtitle,
                    fontSize = typography.labelMedium.fontSize
                )
            }
        }
        // The inner row's weight pushes the tick to the trailing edge, and the 14.dp spacer is
        // added only for selected rows, so unselected text can use that width.
        if (isSelected) {
            Spacer(modifier = Modifier.width(14.dp))
            IconComponent(
                model = tickIcon()
            )
        }
    }
}

/**
 * Draws the selected option as a compact pill with an optional picture and the title only.
 */
@Composable
private fun OptionListChipComponent(
    option: DynamicSelectModel.DynamicSelectOption,
) {
    // RoundedCornerShape(50) means 50 percent corners, which turns the chip into a pill, and
    // clipping before the background keeps the fill inside that shape.
    val baseModifier = Modifier
        .clip(RoundedCornerShape(50))
        .background(color = defaultComponentBackgroundColor)
        .border(defaultBorderWidth, color = defaultFieldColor, shape = RoundedCornerShape(50))
    val modifier = baseModifier
        .padding(paddingMedium)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.widthIn(max = paddingXLarge)
        ) {
            option.avatar?.let {
                // copy gives the chip its own avatar model with 4 bottom padding and leaves the
                // option's avatar unchanged.
                AvatarComponent(
                    model = it.copy(padding = PaddingModel(bottom = 4)),
                    containerWidth = Dp.Unspecified.value
                )
            } ?: option.image?.let {
                // The image slot is paddingXLarge here, one size smaller than the list row's
                // paddingXXLarge.
                ImageComponent(
                    model = it,
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(
                            width = defaultBorderWidth,
                            color = lightShadowColor,
                            shape = CircleShape
                        )
                )
            }
        }
        // Only the title is shown, without the subtitle.
        TextComponent(model = option.title)
    }
}

/**
 * Shown for an empty search result as one centered line, padded like the screen edges.
 */
@Composable
private fun NoResultsFound() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = screenDefaultHorizontalPadding,
                vertical = screenDefaultVerticalPadding
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "No results found",
            color = defaultFontColor,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}
