/*
 * Renders a height-capped list of components that the user can reorder by dragging, with
 * itemsOrder holding the numeric ids in display order. Each change to that order, whether from a
 * drag or from appending a newly loaded page, is reported through onValueChange as
 * itemsOrder.toString(). Reaching the end of the list while nextPageUrl is set asks loadNextPage
 * for more items and appends their ids. A separate effect keyed on isLoading scrolls the list
 * while a page loads and after it finishes. Each row finds its component by matching the id,
 * parsed as Int, against the order entry.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.fields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.ComponentMapper
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import kotlin.math.roundToInt

@Composable
fun ReorderableEmbeddedListComponent(
    containerHeight: Dp,
    model: EmbeddedScrollListModel,
    onClick: (actionAttributes: JSONObject) -> Unit,
    screenUrl: String,
    itemsOrder: MutableList<Int>,
    onValueChange: (String) -> Unit,
    items: List<ComponentModel>,
    loadNextPage: ((List<ComponentModel>) -> Unit) -> Unit,
    isLoading: Boolean,
    nextPageUrl: String?
) {
    val lazyListState = rememberLazyListState()
    val reorderableLazyListState = rememberReorderableLazyListState(
        lazyListState = lazyListState,
        scrollThresholdPadding = WindowInsets.systemBars.asPaddingValues()
    ) { from, to ->
        itemsOrder.add(to.index - 1, itemsOrder.removeAt(from.index - 1))
        // Reports the whole order, for example "[5, 2, 9]", not just the moved id.
        onValueChange(itemsOrder.toString())
    }

    if (nextPageUrl != null) {
        // Keyed on canScrollForward, so it runs again each time the list reaches or leaves its
        // end; a list too short to scroll starts at the end and loads straight away.
        LaunchedEffect(lazyListState.canScrollForward) {
            if (!lazyListState.canScrollForward) {
                // Nothing is requested while items is empty.
                if (items.isNotEmpty()) {
                    loadNextPage { moreItems ->
                        val newIds = moreItems.mapNotNull { it.id?.toIntOrNull() }
                        newIds.forEach { itemsOrder.add(it) }
                        onValueChange(itemsOrder.toString())
                    }
                }
            }
        }
    }

    // Remembered per isLoading value so that LaunchedEffect below gets a new block and restarts
    // when loading starts or stops.
    val scroll: suspend CoroutineScope.() -> Unit = remember(isLoading, lazyListState) {
        {
            if (isLoading) {
                // Jumps so that the last visible row, which can be the loading text added at the
                // end, becomes the first visible one.
                val loadingIndex = lazyListState.layoutInfo.visibleItemsInfo.last().index
                lazyListState.requestScrollToItem(loadingIndex)
            } else if (lazyListState.canScrollBackward && lazyListState.canScrollForward && !lazyListState.isScrollInProgress) {
                val firstVisible = lazyListState.layoutInfo.visibleItemsInfo.first()
                val px = firstVisible.size.toFloat()
                // Example: a first visible row 100 px tall gives an offset of 150 px past that
                // row.
                lazyListState.animateScrollToItem(firstVisible.index, (px * 1.5f).roundToInt())
            }
        }
    }
    LaunchedEffect(isLoading, scroll)

    Column(
        modifier = Modifier
            .heightIn(max = containerHeight)
            .fillMaxWidth()
    ) {
        LazyColumn(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .padding(horizontal = model.horizontalPadding.dp),
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(model.itemSpacing.dp)
        ) {
            // Leading item; list indices in onMove are therefore shifted by one
            item {
            }

            // Keys are the ids themselves, so moved rows keep their identity; an id with no
            // matching component takes a slot but draws nothing.
            itemsIndexed(itemsOrder, key = { _, item -> item }) { _, item ->
                val component = items.firstOrNull { it.id?.toIntOrNull() == item }
                if (component != null) {
                    // Fade-in and fade-out are turned off, so moved rows only slide; the animation
                    // modifier also sets alpha to 0.7.
                    ReorderableItem(
                        reorderableLazyListState,
                        item,
                        animateItemModifier = Modifier
                            .animateItem(fadeInSpec = null, fadeOutSpec = null)
                            .alpha(0.7f)
                    ) {
                        // this is the ReorderableItem scope, so the mapped component can use it
                        // for drag handling.
                        ComponentMapper(
                            containerHeight,
                            component,
                            onClick,
                            screenUrl = screenUrl,
                            reorderableScope = this
                        )
                    }
                }
            }

            // The loading text is the last row, after all ordered items.
            if (isLoading) {
                item {
                    Text(
                        "Nacitavam dalsie prvky...",
                        fontSize = 16.sp,
                        lineHeight = 18.sp,
                    )
                }
            }
        }
    }
}
