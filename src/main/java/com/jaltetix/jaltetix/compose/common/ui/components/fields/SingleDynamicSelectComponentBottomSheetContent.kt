/*
 * Builds the body of a bottom sheet for picking one option from a list that can be searched and
 * paged. The public composable collects four flows from DynamicSelectViewModel: the screen state,
 * the selected options, the search text and a loading flag. It stacks a header, a chip for the
 * current choice, a search field and a body chosen by the state. In the loaded state the full
 * option list is shown, and the next page is requested when scrolling reaches the end. In the
 * search state the results are shown without paging, or an empty message if there are none, and
 * every tap on an option goes through viewModel.onSelect with the caller's onValueChange.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomTextField
import com.jaltetix.jaltetix.compose.common.ui.theme.getDefaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.getDefaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.getDefaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.getDefaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.getDefaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.getLightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.getPaddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.getPaddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.getPaddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.getPaddingXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.getPaddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.getScreenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.getScreenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.getTypography
import com.jaltetix.jaltetix.compose.common.ui.theme.tickIcon

/**
 * Wires the sheet to the view model. Each collected flow triggers recomposition when it emits, and
 * onClose is only forwarded to the header's close button.
 */
@Composable
fun SingleDynamicSelectComponentBottomSheetContent(
    viewModel: DynamicSelectViewModel,
    label: String?,
    onClose: () -> Unit,
    onValueChange: (value: String) -> Unit
) {

    // The Crossfade below switches its body whenever this state changes.
    val state by viewModel.stateFlow.collectAsState()
    val selectedOptions by viewModel.selectedFlow.collectAsState()
    val search by viewModel.searchFlow.collectAsState()
    val isLoading by viewModel.isLoadingFlow.collectAsState()

    // Takes 90% of the height the sheet offers; the option list's weight gives it whatever space
    // the fixed rows above leave over.
    Column(
        Modifier
            .fillMaxHeight(0.9f)
            .fillMaxWidth()
            .padding(horizontal = getScreenDefaultHorizontalPadding())
    ) {
        Header(label = label, onClose = onClose)
        Spacer(Modifier.height(getPaddingMedium()))
        // Only the first selected option is shown, since this is single selection. An empty
        // selection gives null, which hides the chip.
        SelectedItem(selectedOptions.firstOrNull())
        // The field is controlled: typing calls viewModel.onSearch, and the text it shows comes
        // back through searchFlow.
        SearchBar(
            text = search,
            isLoading = isLoading,
            onValueChange = viewModel::onSearch
        )
        // The lambda parameter shadows the outer state, so the `is Search` branch smart-casts it
        // and can read results.
        Crossfade(targetState = state) { state ->
            when (state) {
                DynamicSelectState.Loaded -> {
                    // Paging is only offered here, where the unfiltered optionsFlow list is shown.
                    LoadedState(
                        viewModel = viewModel,
                        selectedOptions = selectedOptions,
                        onValueChange = onValueChange
                    )
                }

                DynamicSelectState.Loading -> {
                    CommonCircularProgressIndicator()
                }

                is DynamicSelectState.Error -> {
                }

                is DynamicSelectState.Search -> {
                    // results may be null; SearchState then renders nothing.
                    SearchState(state.results,
                        selectedOptions,
                        onClick = { viewModel.onSelect(it, onValueChange) })
                }

                else -> {}
            }
        }
    }
}

/**
 * Reads optionsFlow itself rather than taking the list from the caller. nextPageUrl() is called on
 * every recomposition, and a null result turns paging off.
 */
@Composable
private fun LoadedState(
    viewModel: DynamicSelectViewModel,
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    onValueChange: (value: String) -> Unit
) {
    val options by viewModel.optionsFlow.collectAsState()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Called on the ColumnScope receiver because OptionsList is a ColumnScope extension and
        // uses weight on its list.
        this.OptionsList(
            options = options,
            selectedOptions = selectedOptions,
            nextPageUrl = viewModel.nextPageUrl(),
            loadNextPage = { viewModel.loadNextPage() },
            onClick = { viewModel.onSelect(it, onValueChange) }
        )
    }
}


/**
 * Shows search results with paging turned off, by passing a null nextPageUrl and a no-op loader. A
 * null list draws nothing, and an empty list shows EmptyContent.
 */
@Composable
private fun SearchState(
    options: List<DynamicSelectModel.DynamicSelectOption>?,
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit
) {
    options?.let {
        if (options.isNotEmpty()) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                this.OptionsList(
                    options = it,
                    selectedOptions = selectedOptions,
                    nextPageUrl = null,
                    loadNextPage = { },
                    onClick = onClick
                )
            }
        } else {
            EmptyContent()
        }

    }
}

/**
 * The title box takes all width left of the close button through weight(1F), so a long label is
 * cut to one line with an ellipsis. A null label shows an empty title.
 */
@Composable
private fun Header(label: String?, onClose: () -> Unit) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Box alignment is TopStart, so a short title stays at the start of the row.
        Box(
            modifier = Modifier.weight(1F),
            contentAlignment = Alignment.TopStart,
            content = {
                Text(
                    text = label ?: "",
                    color = getDefaultFontColor(),
                    fontSize = getTypography().displayMedium.fontSize,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = getTypography().displayMedium
                )
            }
        )
        CloseButton(onClose)
    }
}

/**
 * A search field followed by a divider. The leading slot shows a spinner while loading, and the
 * trailing slot shows a clear button only while there is text.
 */
@Composable
private fun ColumnScope.SearchBar(text: String, isLoading: Boolean, onValueChange: (String) -> Unit) {

    // Each keystroke is passed through unchanged; no debounce happens here.
    CustomTextField(
        value = text,
        onValueChange = {
            onValueChange(it)
        },
        modifier = Modifier
            .padding(vertical = getPaddingMedium())
            .fillMaxWidth(),
        leadingIcon = {
            Crossfade(
                isLoading,
                modifier = Modifier
                    .padding(start = getScreenDefaultHorizontalPadding())
                    .size(getPaddingXLarge())
            ) {
                // The Crossfade has a fixed size, so the leading slot keeps its space when the
                // spinner is hidden and the text does not shift.
                if (it) {
                    CommonCircularProgressIndicator()
                }
            }
        },
        trailingIcon = {

            AnimatedVisibility(
                visible = text.isNotEmpty(),
                modifier = Modifier.padding(
                    end = getScreenDefaultHorizontalPadding()
                ),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Clearing sends an empty string through the same callback, so the view model sees
                // it as a search for "".
                ClearButton {
                    onValueChange("")
                }
            }
        },
        placeholder = "Search",
        fontSize = 16.sp,
        singleLine = true
    )

    HorizontalDivider()
}

/**
 * Animates the "selected" label and chip in and out. tween takes a duration and then a delay, so
 * on enter the fade waits 125 ms and then runs 125 ms. On exit the fade runs for the first 125 ms.
 */
@Composable
private fun SelectedItem(option: DynamicSelectModel.DynamicSelectOption?) {
    AnimatedVisibility(
        visible = option != null,
        enter = fadeIn(tween(125, 125)) +
                expandIn(tween(250, 0)) { it },
        exit = fadeOut(tween(125, 0)) +
                shrinkOut(tween(250, 0)) { it }
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(com.jaltetix.jaltetix.R.string.selected_text),
                color = getDefaultFieldColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = getTypography().labelMedium
            )
            Row(
                modifier = Modifier.padding(vertical = getPaddingMedium()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // During the exit animation option is already null, so the row is empty and only
                // the label fades out.
                option?.let { OptionListChipComponent(it) }
            }
        }
    }
}

/**
 * A lazy list of option cards that requests more data when it can scroll no further, but only when
 * a nextPageUrl is given.
 */
@Composable
private fun ColumnScope.OptionsList(
    options: List<DynamicSelectModel.DynamicSelectOption>,
    selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    nextPageUrl: String?,
    loadNextPage: () -> Unit,
    onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit
) {
    // The scroll state lives only while this list is in composition. Switching between the loaded
    // and search bodies starts the other list from the top.
    val state = rememberLazyListState()

    // Load the next page once the list can no longer scroll forward
    nextPageUrl?.let {
        // The effect restarts only when canScrollForward flips. Reaching the bottom sets it to
        // false and loads one page; new items make it true again, which re-arms it. A page that
        // still fits on screen leaves it false, so no further page is asked for until the key
        // changes.
        LaunchedEffect(state.canScrollForward) {
            // The empty check stops a page request while there are no options yet to have scrolled
            // past.
            if (state.canScrollForward.not() && options.isNotEmpty()) {
                loadNextPage()
            }
        }
    }

    // Weighting makes the list take the height its column leaves, so it scrolls inside the sheet
    // instead of measuring every item.
    LazyColumn(
        modifier = Modifier.weight(1F),
        state = state,
        verticalArrangement = Arrangement.spacedBy(getPaddingMedium())
    ) {
        // The spacers are list items of their own, so the list has two items even when options is
        // empty.
        item {
            Spacer(Modifier.height(getPaddingXXSmall()))
        }
        // Items are addressed by index. A row is marked selected when selectedOptions contains the
        // option, which relies on the option's equals.
        items(options.size) {
            OptionListComponent(
                option = options[it],
                isSelected = selectedOptions.contains(options[it]),
                onClick = { onClick(options[it]) }
            )
        }

        item {
            Spacer(Modifier.height(getPaddingLarge()))
        }
    }


}

/**
 * The clickable modifier sits before the padding, so the whole padded pill reacts to taps. The
 * shadow and border share the same rounded shape.
 */
@Composable
private fun CloseButton(onClose: () -> Unit) {

    val modifier = Modifier
        .shadow(
            getDefaultShadowElevation(), RoundedCornerShape(getPaddingMedium())
        )
        .background(
            getDefaultComponentBackgroundColor()
        )
        .border(
            getDefaultBorderWidth(),
            getDefaultFieldColor(), RoundedCornerShape(
                getPaddingMedium()
            )
        )

    Row(
        modifier = modifier
            .clickable {
                onClose()
            }
            .padding(getPaddingMedium()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(com.jaltetix.jaltetix.R.string.close_button_text),
            color = getDefaultFieldColor(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = getTypography().labelMedium
        )
    }

}

/**
 * RoundedCornerShape(50) rounds each corner by 50% of the size, which turns the button into a pill
 * or circle.
 */
@Composable
private fun ClearButton(onClear: () -> Unit) {

    val modifier = Modifier
        .shadow(
            getDefaultShadowElevation(), RoundedCornerShape(50)
        )
        .background(
            getDefaultComponentBackgroundColor()
        )
        .border(
            getDefaultBorderWidth(),
            getDefaultFieldColor(), RoundedCornerShape(50)
        )

    Row(
        modifier = modifier
            .clickable {
                onClear()
            }
            .padding(getPaddingMedium()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(com.jaltetix.jaltetix.R.string.clear_button_text),
            color = getDefaultFontColor(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = getTypography().labelMedium
        )
    }

}

/**
 * A card for one option. Disabled options ignore taps through clickable(enabled = false) and are
 * drawn at half alpha. A tick appears at the end when isSelected is true.
 */
@Composable
private fun OptionListComponent(
    option: DynamicSelectModel.DynamicSelectOption,
    isSelected: Boolean,
    onClick: () -> Unit
) {

    val shadow = getDefaultShadowElevation()
    val padding = getPaddingMedium()
    val borderWidth = getDefaultBorderWidth()
    val shape = RoundedCornerShape(4.dp)

    val enabled = option.enabled

    // alpha is the last modifier, so it dims only the row's content. The shadow, background and
    // border drawn before it stay fully opaque.
    Row(
        modifier = Modifier
            .shadow(shadow, shape = shape)
            .background(getDefaultComponentBackgroundColor())
            .border(
                borderWidth, color = getLightShadowColor(), shape = shape
            )
            .clickable(
                enabled = enabled, onClick = onClick
            )
            .padding(padding)
            .alpha(if (option.enabled) 1F else 0.5F),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Row(
            modifier = Modifier.weight(1F),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The box is capped at XXLarge width, so a wide avatar cannot push the text aside.
            Box(
                modifier = Modifier.widthIn(max = getPaddingXXLarge()),
                contentAlignment = Alignment.TopStart,
            ) {
                // An avatar wins over an image; the image is drawn only when avatar is null. With
                // neither, the box is empty and takes no width.
                option.avatar?.run {
                    AvatarComponent(model = this, size = Dp.Unspecified)
                } ?: option.image?.run {
                    ImageComponent(
                        modifier = Modifier
                            .size(getPaddingXXLarge())
                            .clip(CircleShape)
                            .border(
                                width = getDefaultBorderWidth(),
                                color = getLightShadowColor(),
                                shape = CircleShape
                            ),
                        model = this
                    )
                }
            }


            Column {

                TextComponent(
                    model = option.title,
                    fontSize = getTypography().displaySmall.fontSize
                )

                TextComponent(
                    model = option.subtitle,
                    fontSize = getTypography().labelMedium.fontSize
                )

            }
        }


        // The 14 dp spacer is added only with the tick, so unselected rows give the text the full
        // width.
        if (isSelected) {
            Spacer(Modifier.width(14.dp))
            IconComponent(tickIcon())
        }

    }

}

/**
 * A pill chip showing the chosen option's small avatar or image and its title.
 */
@Composable
private fun OptionListChipComponent(
    option: DynamicSelectModel.DynamicSelectOption
) {

    val padding = getPaddingMedium()
    val borderWidth = getDefaultBorderWidth()
    val shape = RoundedCornerShape(50)

    // Clipping comes before the background, so the background fills the pill shape and not a
    // rectangle.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(getDefaultComponentBackgroundColor())
            .border(
                borderWidth, color = getDefaultFieldColor(), shape = shape
            )
            .padding(padding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.widthIn(max = getPaddingXLarge()),
            contentAlignment = Alignment.TopStart,
        ) {
            // The avatar model is copied with a horizontal padding of 4, so the option held by the
            // view model is left as it was.
            option.avatar?.run {
                AvatarComponent(
                    model = this.copy(padding = PaddingModel(horizontal = 4)),
                    size = Dp.Unspecified
                )
            } ?: option.image?.run {
                ImageComponent(
                    modifier = Modifier
                        .size(getPaddingXLarge())
                        .clip(CircleShape)
                        .border(
                            width = getDefaultBorderWidth(),
                            color = getLightShadowColor(),
                            shape = CircleShape
                        ),
                    model = this
                )
            }
        }

        TextComponent(
            model = option.title
        )

    }


}

/**
 * Shown in place of the list when a search returns an empty result list.
 */
@Composable
private fun EmptyContent() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = getScreenDefaultHorizontalPadding(),
                vertical = getScreenDefaultVerticalPadding()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "No results found",
            color = getDefaultFontColor(),
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = getTypography().labelMedium
        )
    }
}
