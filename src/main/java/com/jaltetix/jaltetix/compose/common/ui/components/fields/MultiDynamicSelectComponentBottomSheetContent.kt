/*
 * Builds the body of a bottom sheet for picking several options from a list that a
 * DynamicSelectViewModel supplies and pages. The top composable collects the view model's state,
 * selection, search text and loading flows. It lays out a header, a strip of chosen chips, a
 * search field and a body that crossfades between a spinner, search results and the paged option
 * list. Every row tap, chip removal and clear goes to the view model together with the caller's
 * onValueChange, so the view model owns the selection and the value reported upward. Option rows
 * and chips draw their leading avatar or image the same way.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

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
import androidx.compose.foundation.Image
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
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
import com.jaltetix.jaltetix.compose.chat.ui.theme.paddingSmall as chatPaddingSmall
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomTextField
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
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * Entry point of the sheet; it keeps no state of its own and rebuilds from the view model's flows
 * on every emission.
 */
@Composable
fun MultiDynamicSelectComponentBottomSheetContent(
    viewModel: DynamicSelectViewModel,
    label: String?,
    onClose: () -> Unit,
    onValueChange: (String) -> Unit
) {
    // Each collectAsState subscribes to its flow for as long as this composable is on screen, so
    // an emission on any of the four triggers recomposition.
    val dynamicState = viewModel.stateFlow.collectAsState()
    val selectedOptions = viewModel.selectedFlow.collectAsState()
    val searchText = viewModel.searchFlow.collectAsState()
    val isLoading = viewModel.isLoadingFlow.collectAsState()

    // Taking 90% of the available height bounds the column, so the weighted option list below gets
    // a finite height and scrolls instead of growing without limit.
    Column(
        modifier = Modifier
            .fillMaxHeight(0.9f)
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Header(label, onClose)

        Spacer(modifier = Modifier.height(paddingMedium))
        // Removing a chip calls the same onSelect as tapping a row, so the view model decides what
        // selecting an already chosen option does.
        SelectedItems(
            selectedOptions.value,
            onClick = { viewModel.onSelect(it, onValueChange) },
            onClear = { viewModel.onClear(onValueChange) })

        // Every keystroke goes straight to viewModel.onSearch; the view model answers through
        // searchFlow, isLoadingFlow and stateFlow.
        SearchBar(searchText = searchText.value, isLoading = isLoading.value, onValueChange = viewModel::onSearch)

        // Crossfade animates whenever the state value changes by equality, so a Search state with
        // new results fades in again.
        Crossfade(targetState = dynamicState.value) {
            when (val value = it) {
                // Loading replaces the whole body with a spinner; the search field above stays
                // usable.
                DynamicSelectState.Loading -> CommonCircularProgressIndicator()
                is DynamicSelectState.Search -> SearchState(
                    value.results,
                    selectedOptions.value,
                    { option -> viewModel.onSelect(option, onValueChange) },
                )

                // Loaded carries no data; LoadedState reads the options from a separate flow on
                // the view model.
                DynamicSelectState.Loaded -> LoadedState(viewModel, selectedOptions.value, onValueChange)

                is DynamicSelectState.Error -> {
                    //If look good... add error state...
                }
            }
        }
    }
}

/**
 * Collects optionsFlow here rather than at the top, so the option list subscribes only while the
 * sheet is in the loaded state. nextPageUrl() is read again on every recomposition, and once it
 * returns null OptionsList stops asking for pages.
 */
@Composable
private fun LoadedState(
    model: DynamicSelectViewModel,
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    onValueChange: (String) -> Unit
) {
    val options = model.optionsFlow.collectAsState()
    // The Column supplies the ColumnScope that OptionsList needs for its weight modifier.
    Column {
        OptionsList(options.value, selectedOptions, model.nextPageUrl(), model::loadNextPage) {
            model.onSelect(it, onValueChange)
        }
    }
}

/**
 * Null results render nothing, an empty list shows EmptyContent and any other list is shown
 * without paging.
 */
@Composable
private fun SearchState(
    options: List<DynamicSelectModel.DynamicSelectOption>?,
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit
) {
    options?.let {
        if (it.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Search results are not paged.
                OptionsList(
                    options = it,
                    selectedOptions = selectedOptions,
                    nextPageUrl = null,
                    loadNextPage = {},
                    onClick = onClick
                )
            }
        } else {
            EmptyContent()
        }
    }
}

/**
 * The title box takes all remaining width through weight(1f), so a long label is ellipsized on one
 * line and the close button keeps its size. A null label shows as empty text.
 */
@Composable
private fun Header(
    label: String?,
    onClose: () -> Unit
) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                label ?: "",
                modifier = Modifier,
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

/**
 * Search field with a loading spinner on the left and a clear icon on the right, followed by a
 * divider.
 */
@Composable
private fun ColumnScope.SearchBar(
    searchText: String,
    isLoading: Boolean,
    onValueChange: (String) -> Unit
) {
    CustomTextField(
        value = searchText,
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = paddingMedium)
            .fillMaxWidth(),
        leadingIcon = {
            Crossfade(
                isLoading,
                modifier = Modifier
                    .padding(start = screenDefaultHorizontalPadding)
                    .size(paddingXLarge)
            ) { loading ->
                if (loading) {
                    CommonCircularProgressIndicator()
                }
            }
        },
        trailingIcon = {
            AnimatedVisibility(
                visible = searchText.isNotEmpty(),
                modifier = Modifier.padding(end = screenDefaultHorizontalPadding),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Tapping the icon sends an empty string through the same onValueChange, so the
                // view model handles clearing as an ordinary search for "".
                Image(
                    painter = painterResource(R.drawable.close_24px),
                    modifier = Modifier.clickable { onValueChange("") },
                    contentDescription = null
                )
            }
        },
        label = "Search",
        onValueChange = onValueChange,
        fontSize = 16.sp,
        singleLine = true
    )
    HorizontalDivider(Modifier)
}

/**
 * Hidden entirely while nothing is selected; otherwise shows a label, a scrolling row of chips and
 * a clear button.
 */
@Composable
private fun SelectedItems(
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    onClick: (option: DynamicSelectModel.DynamicSelectOption) -> Unit,
    onClear: () -> Unit
) {
    AnimatedVisibility(
        visible = selectedOptions.isNotEmpty(),
        enter = fadeIn(
            animationSpec = tween(125, 125)
        ) + expandIn(
            animationSpec = tween(250, 0),
            initialSize = { IntSize(it.width, 0) }
        ),
        exit = fadeOut(
            animationSpec = tween(125, 0)
        ) + shrinkOut(
            animationSpec = tween(250, 0),
            targetSize = { IntSize(it.width, 0) }
        )
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.selected_text),
                color = defaultFieldColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )
            Row(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = paddingMedium),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the chip row only the space the clear button leaves, so many
                // chips scroll sideways instead of pushing the button off screen.
                LazyRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(paddingSmall)
                ) {
                    // Items have no key, so Compose tracks them by position as the selection
                    // changes.
                    items(selectedOptions) { option ->
                        OptionListChipComponent(option) { onClick(option) }
                    }
                }
                Spacer(modifier = Modifier.width(screenDefaultHorizontalPadding))
                // Clear sends onClear once, however many chips are shown.
                ClearButton(onClear)
            }
        }
    }
}

/**
 * Shows options as a vertical list that fills the remaining height, marks the selected ones and,
 * when a next page exists, asks for more at the end.
 */
@Composable
private fun ColumnScope.OptionsList(
    options: List<DynamicSelectModel.DynamicSelectOption>,
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    nextPageUrl: String?,
    loadNextPage: () -> Unit,
    onClick: (option: DynamicSelectModel.DynamicSelectOption) -> Unit
) {
    // The scroll state is remembered at this call site, so it survives recomposition but starts
    // fresh when the surrounding crossfade shows a new body.
    val state = rememberLazyListState()
    // Paging is only wired up while a next page URL exists; search results pass null and never
    // trigger it.
    if (nextPageUrl != null) {
        // Request the next page once the list has been scrolled to its end.
        LaunchedEffect(state.canScrollForward) {
            // The non-empty check keeps an empty list, which cannot scroll, from requesting a page
            // before any options exist.
            if (!state.canScrollForward && options.isNotEmpty()) {
                loadNextPage()
            }
        }
    }
    LazyColumn(
        modifier = Modifier.weight(1f),
        state = state,
        verticalArrangement = Arrangement.spacedBy(paddingMedium)
    ) {
        // These spacers add paddingSmall at both ends on top of the spacedBy gap between items.
        item { Spacer(modifier = Modifier.height(paddingSmall)) }
        // contains compares by equality over the whole selection for each row, so the tick depends
        // on the options' equals.
        items(options) { option ->
            OptionListComponent(option, selectedOptions.contains(option)) { onClick(option) }
        }
        item { Spacer(modifier = Modifier.height(paddingSmall)) }
    }
}

/**
 * Labelled close button with corners rounded by paddingMedium.
 */
@Composable
private fun CloseButton(onClose: () -> Unit) {
    // The shadow comes before background and border, so it is drawn outside the rounded outline.
    val modifier = Modifier
        .shadow(
            elevation = defaultShadowElevation,
            shape = RoundedCornerShape(paddingMedium)
        )
        .background(defaultComponentBackgroundColor)
        .border(defaultBorderWidth, defaultFieldColor, RoundedCornerShape(paddingMedium))
    // clickable comes before padding, so the whole padded box, not only the text, takes the tap.
    Row(
        modifier = modifier
            .clickable(onClick = onClose)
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

/**
 * Same layout as CloseButton, but RoundedCornerShape(50) means 50 percent corners, which gives a
 * pill shape, and the text uses defaultFontColor.
 */
@Composable
private fun ClearButton(onClear: () -> Unit) {
    val modifier = Modifier
        .shadow(
            elevation = defaultShadowElevation,
            shape = RoundedCornerShape(50)
        )
        .background(defaultComponentBackgroundColor)
        .border(defaultBorderWidth, defaultFieldColor, RoundedCornerShape(50))
    Row(
        modifier = modifier
            .clickable(onClick = onClear)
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

/**
 * One selectable row: leading avatar or image, title and subtitle, and a tick when selected.
 */
@Composable
internal fun OptionListComponent(
    option: DynamicSelectModel.DynamicSelectOption,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(4.dp)
    val modifier = Modifier
        .shadow(
            elevation = defaultShadowElevation,
            shape = shape
        )
        .background(defaultComponentBackgroundColor)
        .border(defaultBorderWidth, lightShadowColor, shape)
    // A disabled option ignores taps and is drawn at half alpha; enabled ones are fully opaque.
    Row(
        modifier = modifier
            .clickable(
                enabled = option.enabled,
                onClick = onClick
            )
            .padding(paddingMedium)
            .alpha(if (option.enabled) 1f else 0.5f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Caps the leading visual at paddingXXLarge wide; with neither avatar nor image the
            // box stays empty and takes no width.
            Box(
                modifier = Modifier.widthIn(max = paddingXXLarge),
                contentAlignment = Alignment.TopStart
            ) {
                // An avatar takes precedence over an image when both are set.
                if (option.avatar != null) {
                    AvatarComponent(option.avatar, size = Dp.Unspecified)
                } else if (option.image != null) {
                    ImageComponent(
                        modifier = Modifier
                            .size(paddingXXLarge)
                            .clip(CircleShape)
                            .border(defaultBorderWidth, lightShadowColor, CircleShape),
                        model = option.image
                    )
                }
            }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                TextComponent(option.title, fontSize = typography.displaySmall.fontSize)
                TextComponent(option.subtitle, fontSize = typography.labelMedium.fontSize)
            }
        }
        // The 14 dp gap and tick are added only for selected rows, so unselected rows give the
        // text that width.
        if (isSelected) {
            Spacer(modifier = Modifier.width(14.dp))
            IconComponent(model = tickIcon())
        }
    }
}

/**
 * Pill-shaped chip for one selected option; only its close icon reacts to taps.
 */
@Composable
internal fun OptionListChipComponent(
    option: DynamicSelectModel.DynamicSelectOption,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(50)
    // clip comes before background, so the background is cut to the pill shape.
    val modifier = Modifier
        .clip(shape)
        .background(defaultComponentBackgroundColor)
        .border(defaultBorderWidth, defaultFieldColor, shape)
    Row(
        modifier = modifier
            .padding(paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.widthIn(max = paddingXLarge),
            contentAlignment = Alignment.TopStart
        ) {
            if (option.avatar != null) {
                // The avatar is copied with 4 end padding so it does not touch the title; the
                // option's own avatar is left unchanged.
                AvatarComponent(
                    option.avatar.copy(
                        padding = PaddingModel(end = 4)
                    ),
                    size = Dp.Unspecified
                )
            } else if (option.image != null) {
                ImageComponent(
                    modifier = Modifier
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .border(defaultBorderWidth, lightShadowColor, CircleShape),
                    model = option.image
                )
            }
        }
        TextComponent(option.title)
        Spacer(modifier = Modifier.width(paddingMedium))
        // The close icon is clipped to a circle before its background and click, so the tap area
        // and highlight match the round background. Its padding insets the glyph inside the
        // circle.
        Image(
            painter = painterResource(R.drawable.close_24px),
            modifier = Modifier
                .size(paddingXLarge)
                .clip(CircleShape)
                .background(clearItemButtonBackground)
                .clickable(onClick = onClick)
                .padding(chatPaddingSmall),
            contentDescription = null
        )
    }
}

/**
 * Shown only when a search returns an empty list; the message text is written in code rather than
 * taken from string resources.
 */
@Composable
private fun EmptyContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = screenDefaultHorizontalPadding,
                vertical = screenDefaultVerticalPadding
            ),
        verticalArrangement = Arrangement.Top,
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
