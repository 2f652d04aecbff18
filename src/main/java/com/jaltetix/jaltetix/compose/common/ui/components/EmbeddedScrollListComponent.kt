/*
 * Shows a paged list of components that scrolls vertically or horizontally, as model.isVertical
 * chooses, inside a container of a given height. The caller owns the items, the loading flag and
 * the next page URL, and this code only asks for more data through loadNextPage. One LazyListState
 * drives both the paging check and the scroll adjustments. An effect keyed on isLoading moves the
 * list forward when loading starts and pushes it forward again once loading ends, so the new items
 * come into view.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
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
    nextPageUrl: String?,
) {
    // Holds the isLoading value seen by the previous run of the isLoading effect, so the post-load
    // scroll happens only on a true-to-false change and not on the first composition, where
    // isLoading is already false.
    val previousIsLoadingState = remember { mutableStateOf(false) }

    // Fixed height from the model, otherwise at most the container height
    var modifier = Modifier
        .applyPaddingModel(model.margin)
        .fillMaxWidth()
    modifier = if (model.height == null) modifier.heightIn(max = containerHeight) else modifier.height(
        model.height.dp
    )
    val listState: LazyListState = rememberLazyListState()
    if (nextPageUrl != null) {
        // Keyed on canScrollForward and the item count, so reaching the end requests one page, and
        // a page that still fits requests the next.
        LaunchedEffect(listState.canScrollForward, items.size) {
            // An empty list also reports that it cannot scroll forward, so the item check stops a
            // page request before any items have arrived.
            if (!listState.canScrollForward && items.isNotEmpty()) {
                // Scrolled to bottom, load next page
                loadNextPage()
            }
        }
    }
    LaunchedEffect(isLoading) {
        if (isLoading) {
            // Scroll up to show progress item
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            if (lastVisibleItem != null) {
                // requestScrollToItem makes this item the first one shown, which moves the
                // viewport toward the end, where the progress item is appended.
                listState.requestScrollToItem(lastVisibleItem.index)
            }
        } else if (previousIsLoadingState.value && listState.canScrollBackward && listState.canScrollForward && !listState.isScrollInProgress) {
            // Scroll down to show more items
            val firstVisibleItem = listState.layoutInfo.visibleItemsInfo.firstOrNull()
            if (firstVisibleItem != null) {
                val firstVisibleIndex = firstVisibleItem.index
                // The offset is in pixels past the start of the first visible item. For example,
                // an item 200 px high gives 300, which lands about 100 px, less the spacing, into
                // the following item.
                val offset = (firstVisibleItem.size * 1.5f).roundToInt()
                listState.animateScrollToItem(firstVisibleIndex, offset)
            }
        }
        previousIsLoadingState.value = isLoading
    }
    if (model.isVertical) {
        LazyColumn(
            modifier = modifier,
            state = listState,
            contentPadding = PaddingValues(
                horizontal = model.horizontalPadding.dp, vertical = paddingXXSmall
            ),
            verticalArrangement = Arrangement.spacedBy(model.itemSpacing.dp)
        ) {
            // Each item receives the model's fixed height, or containerHeight, as its width
            // argument, together with the model's aspect ratio as its scale.
            items(items.size) { index ->
                ComponentMapper(
                    width = model.height?.dp ?: containerHeight,
                    componentModel = items[index],
                    onClick = onClick,
                    scale = model.aspectRatio,
                    screenUrl = screenUrl
                )
            }
            // The progress item is added after the real items only while loading, so the list
            // holds one extra item during a load.
            if (isLoading) {
                item {
                    // The 50 dp indicator is centred across the column's full width.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .size(50.dp)
                    )
                }
            }
        }
    } else {
        LazyRow(
            modifier = modifier,
            state = listState,
            contentPadding = PaddingValues(
                horizontal = model.horizontalPadding.dp, vertical = paddingXXSmall
            ),
            horizontalArrangement = Arrangement.spacedBy(model.itemSpacing.dp)
        ) {
            items(items.size) { index ->
                ComponentMapper(
                    width = model.height?.dp ?: containerHeight,
                    componentModel = items[index],
                    onClick = onClick,
                    scale = model.aspectRatio,
                    screenUrl = screenUrl,
                    sponsorIndex = items.size
                )
            }
            if (isLoading) {
                item {
                    // The 50 dp indicator is centred across the row's full height.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxHeight()
                            .wrapContentHeight(Alignment.CenterVertically)
                            .size(50.dp)
                    )
                }
            }
        }
    }
}
