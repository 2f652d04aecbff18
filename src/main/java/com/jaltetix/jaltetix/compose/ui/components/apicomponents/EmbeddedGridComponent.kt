/*
 * Renders a list of component models as a fixed-column lazy grid whose height is capped by
 * containerHeight, handing each cell to ComponentMapper. One grid state is shared by two effects
 * and the grid itself. The first effect calls loadNextPage when the grid can no longer scroll
 * forward and a next page URL exists. The second shifts the scroll position each time isLoading
 * changes. While loading, an empty full-width row is appended after the items.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedGridModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

import kotlin.math.roundToInt

import org.json.JSONObject

@Composable
fun EmbeddedGridComponent(
    containerHeight: Dp,
    model: EmbeddedGridModel,
    items: List<ComponentModel>,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    loadNextPage: () -> Unit,
    isLoading: Boolean,
    nextPageUrl: String?
) {
    val lazyGridState = rememberLazyGridState()

    if (nextPageUrl != null) {
        // Keyed on canScrollForward, so it reruns each time the end is reached or left, and it
        // also fires on first layout when the items fit without scrolling.
        LaunchedEffect(lazyGridState.canScrollForward) {
            if (!lazyGridState.canScrollForward && items.isNotEmpty()) {
                loadNextPage()
            }
        }
    }

    LaunchedEffect(isLoading) {
        if (isLoading) {
            val lastVisibleItem = lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()
            // requestScrollToItem places the last visible item at the top of the viewport without
            // animating.
            lastVisibleItem?.let { lazyGridState.requestScrollToItem(it.index) }
        } else if (lazyGridState.canScrollBackward && lazyGridState.canScrollForward && !lazyGridState.isScrollInProgress) {
            val firstVisibleItem = lazyGridState.layoutInfo.visibleItemsInfo.first()

            // The offset is one and a half times the first visible item's height, so a 200px item
            // gives a 300px offset past its start.
            val scrollAmount =
                ((firstVisibleItem.size.height) * 1.5f).roundToInt()
            lazyGridState.animateScrollToItem(firstVisibleItem.index, scrollAmount)
        }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(model.columns),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = containerHeight)
            .applyPaddingModel(model.margin),
        state = lazyGridState,
        contentPadding = PaddingValues(horizontal = model.horizontalPadding.dp),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(model.itemSpacing.dp),
        horizontalArrangement = Arrangement.spacedBy(model.itemSpacing.dp, Alignment.CenterHorizontally)
    ) {
        items(items.size) { index ->
            val item: ComponentModel = items[index]

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .let { modifier ->
                        model.height?.let { modifier.height(it.dp) } ?: modifier
                    }
            ) {
                ComponentMapper(
                    containerHeight = model.height?.dp ?: containerHeight,
                    component = item,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    minHeight = model.height?.dp
                )
            }
        }

        if(isLoading) {
            // maxLineSpan makes this empty row span every column.
            item(span = { GridItemSpan(this.maxLineSpan) }) {
            }
        }
    }
}
