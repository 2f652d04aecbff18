/*
 * Renders a paged list of server-described components as a vertical or horizontal lazy list,
 * depending on the model's orientation. The caller owns paging. It passes in the loaded items, a
 * nextPageUrl and an isLoading flag, and this composable calls loadNextPage when the list can no
 * longer scroll forward and a next page exists. While loading, a spinner item is appended after
 * the items and a scroll to the last visible item is requested. Once loading ends, the list is
 * scrolled further along. Every item is drawn through ComponentMapper with the same height and
 * aspect ratio.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import kotlin.math.roundToInt
import org.json.JSONObject

@Composable
fun EmbeddedScrollListComponent(
    containerHeight: Dp,
    model: EmbeddedScrollListModel,
    items: List<ComponentModel>,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    loadNextPage: () -> Unit,
    isLoading: Boolean,
    nextPageUrl: String?
) {
    // The model's height in dp is used as a fixed height when it is set. Otherwise the list wraps
    // its content but is capped at containerHeight, so with no model height and a containerHeight
    // of 400 dp the list never grows past 400 dp.
    val modifier = Modifier
        .applyPaddingModel(model.margin)
        .fillMaxWidth()
        .let { baseModifier ->
            model.height?.let { baseModifier.height(it.dp) } ?: baseModifier.heightIn(max = containerHeight)
        }

    // This one state is shared by the paging effect, the loading effect and whichever list is
    // shown.
    val listState = rememberLazyListState()

    if (nextPageUrl != null) {
        // Detect when the user reaches the end of the list
        LaunchedEffect(listState.canScrollForward) {
            // The effect restarts each time canScrollForward flips. The items check stops an empty
            // list, which also cannot scroll forward, from requesting a page. A non-empty list
            // whose content fits without scrolling loads straight away.
            if (!listState.canScrollForward && items.isNotEmpty()) {
                loadNextPage() // Load next page when scrolled to the end
            }
        }
    }
    // Keyed on isLoading, so this runs once each time the flag changes.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            // Ensure the footer (loading spinner) is always visible while loading
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let { listState.requestScrollToItem(it.index) }
        } else {

            // This only scrolls when the list has room in both directions and no scroll is in
            // progress. Example: if the first visible item is 200 px, scrollAmount is 300, so the
            // list moves to that item's index offset by 300 px.
            if (listState.canScrollBackward && listState.canScrollForward && !listState.isScrollInProgress) {
                val avgItemSize = listState.layoutInfo.visibleItemsInfo.first().size
                val scrollAmount = (avgItemSize * 1.5f).roundToInt()
                listState.animateScrollToItem(
                    index = listState.layoutInfo.visibleItemsInfo.first().index,
                    scrollOffset = scrollAmount
                )

            }
        }
    }

    if (model.isVertical()) {
        LazyColumn(
            modifier = modifier,
            state = listState,
            contentPadding = PaddingValues(horizontal = model.horizontalPadding.dp),
            verticalArrangement = Arrangement.spacedBy(model.itemSpacing.dp)
        ) {

            // Each item gets the model height when set, otherwise containerHeight.
            items(items) { item ->
                ComponentMapper(
                    height = model.height?.dp ?: containerHeight,
                    item = item,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    aspectRatio = model.aspectRatio
                )
            }

    // Show a loading indicator at the bottom
            if (isLoading) {
                // The spinner is an extra trailing item, so while loading it takes the index after
                // the last component.
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    } else {
        LazyRow(
            modifier = modifier,
            state = listState,
            contentPadding = PaddingValues(horizontal = model.horizontalPadding.dp),
            horizontalArrangement = Arrangement.spacedBy(model.itemSpacing.dp)
        ) {
            items(items) { item ->
                ComponentMapper(
                    height = model.height?.dp ?: containerHeight,
                    item = item,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    aspectRatio = model.aspectRatio
                )
            }

            // Show a loading indicator at the right edge
            if (isLoading) {
                // This is the horizontal counterpart of the spinner item, filling the row's height
                // instead of its width.
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}
