/*
 * Renders a bottom-sheet body for picking several options from a searchable, paged list held by
 * DynamicSelectViewModel. The entry composable collects four view-model flows (state, selection,
 * search text, loading flag) and stacks a header, a strip of selected chips, a search field and a
 * body that crossfades by state. Tapping an option row and removing a chip both go through
 * viewModel.onSelect with the caller's onValueChange, and the Clear button goes through onClear,
 * so the view model owns the selection and this code only reads it back from selectedFlow. Only
 * the loaded state pages: its list asks the view model for the next page when scrolled to the end
 * while a next-page URL exists, and search results never page.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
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
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel.DynamicSelectOption
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomTextField
import com.jaltetix.jaltetix.compose.common.ui.theme.clearItemButtonBackground
import com.jaltetix.jaltetix.compose.common.ui.theme.crossIcon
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
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * Sheet body entry point. Every change to the selection or search text is sent to the view model,
 * and the new values come back through its flows.
 */
@Composable
fun MultiDynamicSelectComponentBottomSheetContent(
    viewModel: DynamicSelectViewModel,
    title: String?,
    onClose: () -> Unit,
    onValueChange: (String) -> Unit
) {
    // Each collectAsState recomposes this function when its flow emits. The values are read once
    // here and passed down, so only LoadedState collects a flow of its own.
    val uiState by viewModel.stateFlow.collectAsState()
    val selected by viewModel.selectedFlow.collectAsState()
    val searchText by viewModel.searchFlow.collectAsState()
    val isLoading by viewModel.isLoadingFlow.collectAsState()

    // fillMaxHeight(0.9f) takes 90% of the height offered by the sheet container, which leaves
    // room for the weighted option list below.
    Column(
        Modifier
            .fillMaxHeight(0.9f)
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding)
    ) {
        Header(title, onClose)
        Spacer(modifier = Modifier.height(paddingMedium))
        // Removing a chip calls the same onSelect as tapping a row, so what happens to an option
        // that is already selected is decided by the view model.
        SelectedItems(selected, { viewModel.onSelect(it, onValueChange) }, { viewModel.onClear(onValueChange) })
        SearchBar(searchText, isLoading, viewModel::onSearch)

        // Crossfade animates whenever uiState changes. The Error branch draws nothing, so only the
        // header, chips and search field remain visible.
        Crossfade(targetState = uiState) { state ->
            when (state) {
                DynamicSelectState.Loading -> CommonCircularProgressIndicator()
                // LoadedState takes the whole view model because it collects optionsFlow and reads
                // nextPageUrl itself.
                DynamicSelectState.Loaded -> LoadedState(viewModel, selected, onValueChange)
                is DynamicSelectState.Search -> SearchState(state.results, selected) { viewModel.onSelect(it, onValueChange) }
                is DynamicSelectState.Error -> {}
            }
        }
    }
}

/**
 * Draws the paged option list for the loaded state and wires scroll-to-end paging to loadNextPage.
 */
@Composable
private fun LoadedState(
    viewModel: DynamicSelectViewModel,
    selected: List<DynamicSelectOption>,
    onValueChange: (String) -> Unit
) {
    val options by viewModel.optionsFlow.collectAsState()
    Column {
        // nextPageUrl() is read on each recomposition. A non-null value turns on the paging effect
        // inside OptionsList, and null turns it off.
        OptionsList(options, selected, viewModel.nextPageUrl(), viewModel::loadNextPage) { viewModel.onSelect(it, onValueChange) }
    }
}

/**
 * Null results draw nothing and an empty list shows NoResultsFound. A non-empty list reuses
 * OptionsList with a null URL and a no-op loader, so search results never request more pages.
 */
@Composable
private fun SearchState(results: List<DynamicSelectOption>?, selected: List<DynamicSelectOption>, onSelect: (DynamicSelectOption) -> Unit) {
    results?.let {
        // The Column wrapper supplies the ColumnScope that OptionsList needs for its weight
        // modifier.
        if (it.isNotEmpty()) Column { OptionsList(it, selected, null, {}, onSelect) } else NoResultsFound()
    }
}

@Composable
private fun Header(title: String?, onClose: () -> Unit) {
    Row {
        // weight(1f) gives the title all width left after the Close button, so a long title is cut
        // with an ellipsis instead of pushing the button off screen.
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = title ?: "",
                color = defaultFontColor,
                fontSize = typography.displayMedium.fontSize,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.displayMedium
            )
        }
        CloseButton(onClose)
    }
}

@Composable
private fun ColumnScope.SearchBar(
    searchText: String,
    isLoading: Boolean,
    onSearch: (String) -> Unit
) {
    // Typing sends each new value straight to onSearch. The field shows no local copy, so
    // searchText from the view model is the only source of the displayed text.
    CustomTextField(
        value = searchText,
        onValueChange = onSearch,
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
                // While not loading, the crossfade draws nothing, but the leading slot keeps its
                // paddingXLarge size, so the text does not shift when the spinner appears.
                if (it) CommonCircularProgressIndicator()
            }
        },
        trailingIcon = {
            AnimatedVisibility(
                visible = searchText.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
                modifier = Modifier.padding(end = screenDefaultHorizontalPadding)
            ) {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { onSearch("") }
                ) {
                    IconComponent(model = crossIcon())
                }
            }
        },
        placeholder = "Search",
        16.sp,
        true
    )
    HorizontalDivider()
}

@Composable
private fun SelectedItems(
    selected: List<DynamicSelectOption>,
    onSelect: (DynamicSelectOption) -> Unit,
    onClear: () -> Unit
) {
    // The chip strip appears and disappears with the first and last selection. On entry it grows
    // from full width and zero height to full size over 250 ms and starts fading in at 125 ms. On
    // exit it fades out in the first 125 ms while shrinking to zero height over 250 ms.
    AnimatedVisibility(
        visible = selected.isNotEmpty(),
        enter = fadeIn(tween(durationMillis = 125, delayMillis = 125)) + expandIn(tween(durationMillis = 250)) { IntSize(it.width, 0) },
        exit = fadeOut(tween(durationMillis = 125)) + shrinkOut(tween(durationMillis = 250)) { IntSize(it.width, 0) }
    ) {
        Column {
            Text(
                text = stringResource(R.string.selected_text),
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = paddingMedium)) {
                // weight(1f) lets the chips scroll sideways while the Clear button stays pinned at
                // the row's end.
                LazyRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(paddingSmall)
                ) {
                    // Chips carry no key, so Compose tracks them by position in selected.
                    items(selected) { option ->
                        OptionListChipComponent(option = option) { onSelect(option) }
                    }
                }
                Spacer(modifier = Modifier.width(screenDefaultHorizontalPadding))
                ClearButton(onClick = onClear)
            }
        }
    }
}

@Composable
private fun ColumnScope.OptionsList(
    options: List<DynamicSelectOption>,
    selected: List<DynamicSelectOption>,
    nextPageUrl: String?,
    loadNextPage: () -> Unit,
    onSelect: (DynamicSelectOption) -> Unit
) {
    // apply makes the list state the receiver, so the effect below can read canScrollForward.
    val listState = rememberLazyListState().apply {
        // The effect exists only while a next-page URL is non-null. When the URL becomes null, the
        // effect leaves composition and is cancelled, and paging stops.
        nextPageUrl?.let {
            // Loads the next page once the list can no longer scroll forward
            LaunchedEffect(canScrollForward, options.size) {
                // The effect re-runs when canScrollForward or the option count changes. An empty list also cannot
                // scroll forward, so the isNotEmpty check stops a page request before anything has
                // loaded.
                if (canScrollForward.not() && options.isNotEmpty()) loadNextPage()
            }
        }
    }

    LazyColumn(
        modifier = Modifier.weight(1f),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(paddingMedium)
    ) {
        // The empty first and last items are zero-sized, so spacedBy adds a paddingMedium gap
        // above the first option and below the last one.
        item { Spacer(modifier = Modifier) }
        items(options) { option ->
            val isSelected = selected.any { it.id == option.id }
            OptionListComponent(option, isSelected) { onSelect(option) }
        }
        item { Spacer(modifier = Modifier) }
    }
}

@Composable
private fun CloseButton(onClick: () -> Unit) {
    // Close uses corners of radius paddingMedium. Clear below uses a 50% pill shape, and the two
    // otherwise share the same shadow, border and padding.
    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, RoundedCornerShape(paddingMedium))
            .background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, defaultFieldColor, RoundedCornerShape(paddingMedium))
            .clickable { onClick() }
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
private fun ClearButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, RoundedCornerShape(50))
            .background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, defaultFieldColor, RoundedCornerShape(50))
            .clickable { onClick() }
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

@Composable
private fun OptionListComponent(option: DynamicSelectOption, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(4.dp)
    // Disabled options cannot be clicked. Because alpha comes after background and border in the
    // chain, only the row's contents are dimmed to half opacity, while the card stays opaque.
    Row(
        modifier = Modifier
            .shadow(defaultShadowElevation, shape)
            .background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, lightShadowColor, shape)
            .clickable(enabled = option.enabled) { onClick() }
            .padding(paddingMedium)
            .alpha(if (option.enabled) 1f else 0.5f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            // The leading box is capped at paddingXXLarge wide. When the option has neither avatar
            // nor image, the box is empty and takes no width.
            Box(modifier = Modifier.widthIn(max = paddingXXLarge)) {
                // An avatar wins over an image, and the image is used only when avatar is null.
                option.avatar?.let {
                    AvatarComponent(model = it, containerWidth = Dp.Unspecified.value)
                } ?: option.image?.let {
                    ImageComponent(
                        model = it,
                        modifier = Modifier
                            .size(paddingXXLarge)
                            .clip(CircleShape)
                            .border(defaultBorderWidth, lightShadowColor, CircleShape)
                    )
                }
            }
            Column {
                TextComponent(option.title, typography.displaySmall.fontSize)
                TextComponent(option.subtitle, typography.labelMedium.fontSize)
            }
        }
        // The tick and its 14 dp gap are added only for selected rows, so unselected rows give the
        // text the full width.
        if (selected) {
            Spacer(modifier = Modifier.width(14.dp))
            IconComponent(model = tickIcon())
        }
    }
}

@Composable
internal fun OptionListChipComponent(option: DynamicSelectOption, onRemove: () -> Unit) {
    val shape = RoundedCornerShape(50)
    Row(
        modifier = Modifier
            .clip(shape)
            .background(defaultComponentBackgroundColor)
            .border(defaultBorderWidth, defaultFieldColor, shape)
            .padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Chips cap the leading graphic at paddingXLarge, smaller than the paddingXXLarge used in
        // list rows.
        Box(modifier = Modifier.widthIn(max = paddingXLarge)) {
            option.avatar?.let {
                // The chip avatar is a copy with a 4-unit padding on all sides. The avatar model
                // held by the option is left as it is.
                AvatarComponent(model = it.copy(padding = PaddingModel(all = 4)), containerWidth = Dp.Unspecified.value)
            } ?: option.image?.let {
                ImageComponent(
                    model = it,
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(defaultBorderWidth, lightShadowColor, CircleShape)
                )
            }
        }
        TextComponent(model = option.title)
        Spacer(modifier = Modifier.width(paddingMedium))
        // The close image has no content description. Its paddingSmall inner padding shrinks the
        // icon inside the paddingXLarge circle, while the whole circle stays clickable.
        Image(
            painter = painterResource(R.drawable.close_24px),
            contentDescription = null,
            modifier = Modifier
                .size(paddingXLarge)
                .clip(CircleShape)
                .background(clearItemButtonBackground)
                .clickable { onRemove() }
                .padding(paddingSmall),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun NoResultsFound() {
    // Shown only when a search returns an empty list; a null result list draws nothing at all.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = screenDefaultVerticalPadding, horizontal = screenDefaultHorizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "No results found",
            color = defaultFontColor,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.labelMedium
        )
    }
}
