/*
 * Shows a grid of component models that loads more pages as the user scrolls. The public
 * EmbeddedGridComponent passes every argument to LoadingGid, which keeps one LazyGridState for the
 * whole grid. When the grid can no longer scroll forward and a next-page URL exists, it calls
 * loadNextPage. The caller supplies the new items and the isLoading flag, and while that flag is
 * true a full-width spinner row is added at the end. Every cell, including the optional full-width
 * header, is drawn by ComponentMapper, using the model's fixed height when it is set and the
 * passed height otherwise. StaticGrid lays items out in a FlowRow with no paging and fills a short
 * last row with spacers.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedGridModel
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import kotlin.math.roundToInt
import org.json.JSONObject

@Composable
fun EmbeddedGridComponent(
    height: Dp,
    model: EmbeddedGridModel,
    items: List<ComponentModel>,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    loadNextPage: () -> Unit,
    isLoading: Boolean,
    nextPageUrl: String?
) {
    // The caller owns items, isLoading and nextPageUrl; this component only asks for more data
    // through loadNextPage.
    LoadingGrid(
        height,
        model,
        items,
        onClick,
        screenUrl,
        loadNextPage,
        isLoading,
        nextPageUrl
    )
}

@Composable
private fun LoadingGrid(
    height: Dp,
    model: EmbeddedGridModel,
    items: List<ComponentModel>,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    loadNextPage: () -> Unit,
    isLoading: Boolean,
    nextPageUrl: String?,
) {
    // Remembered across recompositions, so the scroll position survives when a page is appended;
    // both effects below read it.
    val lazyGridState = rememberLazyGridState()
    val canScrollForward = lazyGridState.canScrollForward
    if (nextPageUrl != null) {
        // Keyed on canScrollForward and the item count, so this restarts when the grid reaches or
        // leaves its end or a page is added. With no nextPageUrl, no further page is requested.
        LaunchedEffect(canScrollForward, items.size) {
            // The check on isNotEmpty stops a page request before the first page arrives, because
            // an empty grid also cannot scroll forward.
            if (!lazyGridState.canScrollForward && items.isNotEmpty()) {
                loadNextPage()
            }
        }
    }
    // Keyed on isLoading, so this runs once when loading starts and once when it ends. On start it
    // requests a scroll to the last visible item's index. On end it runs only if the grid is
    // somewhere in the middle of its content and the user is not scrolling.
    LaunchedEffect(isLoading) {
        if(isLoading) {
            val lastVisibleItem = lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()
            lastVisibleItem?.let {
                lazyGridState.requestScrollToItem(it.index)
            }
        } else if (lazyGridState.canScrollBackward && lazyGridState.canScrollForward && !lazyGridState.isScrollInProgress) {
            val firstVisibleItem = lazyGridState.layoutInfo.visibleItemsInfo.firstOrNull()
            firstVisibleItem?.let {
                // The offset is in pixels and is 1.5 times the first visible item's height; for
                // example, a 200 px item gives a 300 px offset into the list, so part of the newly
                // loaded rows comes into view.
                val partOfItemToShow = (it.size.height * 1.5f).roundToInt()
                lazyGridState.animateScrollToItem(it.index, partOfItemToShow)
            }
        }
    }
    // The heightIn limit gives the lazy grid a bounded maximum height set by the caller.
    LazyVerticalGrid(
        columns = GridCells.Fixed(model.columns),
        modifier = Modifier.applyPaddingModel(
            model.margin
        )
            .fillMaxWidth()
            .heightIn(
                // Use a height that makes sense for this screen
                max = height
            ),
        state = lazyGridState,
        contentPadding = PaddingValues(vertical = paddingXXSmall, horizontal = 0.dp),
        verticalArrangement = Arrangement.spacedBy(model.itemSpacing.dp),
        horizontalArrangement = Arrangement.spacedBy(model.itemSpacing.dp, Alignment.CenterHorizontally)
    ) {
        // The header takes one full-width row above the items. Its entries are stacked in a
        // Column, and each gets the header count as sponsorIndex.
        if (model.headerItems != null) {
            item(
                span = {
                    GridItemSpan(maxLineSpan) // This will make the item take the full width of the grid
                }
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    model.headerItems.forEach {

                        ComponentMapper(
                            width = model.height?.dp ?: height,
                            it,
                            onClick,
                            screenUrl = screenUrl,
                            itemHeight = model.height?.dp,
                            sponsorIndex = model.headerItems.size
                        )
                    }
                }
            }
        }
        items(
            items.size
        ) {
            // Returns early and draws nothing for an index that is no longer in the list.
            val item = items.getOrNull(it)
            if (item == null) {
                return@items
            }
            // Even indices get start padding and odd indices get end padding; for example, index 0
            // gets start padding only and index 3 gets end padding only. A fixed height and then
            // an aspect ratio are applied when the model sets them.
            Box(
                modifier = Modifier
                    .padding(
                        start = if (it.mod(2) == 0) model.horizontalPadding.dp else 0.dp,
                        end = if (it.mod(2) == 1) model.horizontalPadding.dp else 0.dp
                    )
                    .fillMaxWidth()
                    .let { modifier ->
                        if (model.height != null) {
                            modifier.height(model.height.dp)
                        } else {
                            modifier
                        }
                    }
                    .let { modifier ->
                        if (model.aspectRatio != null) {
                            modifier.aspectRatio(model.aspectRatio)
                        } else {
                            modifier
                        }
                    }
            ) {
                ComponentMapper(
                    width = model.height?.dp ?: height,
                    item,
                    onClick,
                    screenUrl = screenUrl,
                    itemHeight = model.height?.dp,
                    sponsorIndex = items.size
                )
            }
        }
        // A spinner row that spans the full width and is shown only while a page is loading.
        if (isLoading) {
            item(
                span = {
                    GridItemSpan(maxLineSpan) // This will make the item take the full width of the grid
                }
            ) {
                LoadingPlaceholder()
            }
        }
    }
}

@Composable
private fun StaticGrid(
    height: Dp,
    model: EmbeddedGridModel,
    items: List<ComponentModel>,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
) {
    // The FlowRow wraps after model.columns items. Each cell has weight 1f, so the cells in a row
    // share its width equally.
    FlowRow(
        modifier = Modifier.applyPaddingModel(
            model.margin
        )
            .fillMaxWidth(),
        maxItemsInEachRow = model.columns,
        horizontalArrangement = Arrangement.spacedBy(model.itemSpacing.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(model.itemSpacing.dp),

    ) {
        items.forEach {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .let { modifier ->
                        if (model.height != null) {
                            modifier.height(model.height.dp)
                        } else {
                            modifier
                        }
                    },
                ) {
                // Here the aspect ratio is passed to ComponentMapper as scale, while the lazy grid
                // applies it as a modifier.
                ComponentMapper(
                    width = model.height?.dp ?: height,
                    it,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    scale = model.aspectRatio,
                    itemHeight = model.height?.dp,
                    sponsorIndex = items.size
                )

            }
        }
        // Fill the remaining cells of an incomplete last row
        for (x in 0 until (model.columns - items.size % model.columns) % model.columns) {
            // With 3 columns and 7 items, (3 − 1) % 3 = 2 spacers are added. With 6 items, (3 − 0)
            // % 3 = 0, so a full last row gets no spacers.
            Spacer(
                modifier = Modifier.weight(1f)
            )
        }
    }
}

@Composable
private fun LoadingPlaceholder() {
    // fillMaxWidth followed by wrapContentWidth centres the 50 dp spinner in the full-width row.
    CircularProgressIndicator(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.CenterHorizontally)
            .size(50.dp)
    )
}
