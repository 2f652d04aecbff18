/*
 * Renders a drag-reorderable, paged list of components whose display order lives in the
 * caller-owned itemsOrder list of integer ids. Each row finds its component in items by parsing
 * that component's id as an integer, so itemsOrder and items must agree on ids. Drags and page
 * loads both change itemsOrder in place and then report its string form through onValueChange.
 * Reaching the bottom while nextPageUrl is set calls loadNextPage, and isLoading drives both the
 * trailing spinner and the scroll adjustments around it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlin.math.roundToInt

import org.json.JSONObject

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

@Composable
fun ReorderableEmbeddedListComponent(
    containerHeight: Dp,
    model: EmbeddedScrollListModel,
    isEnabled: Boolean,
    onClick: (clickActionData: JSONObject) -> Unit,
    screenUrl: String,
    itemsOrder: MutableList<Int>,
    onValueChange: (String) -> Unit,
    items: List<ComponentModel>,
    loadNextPage: (((List<ComponentModel>) -> Unit) -> Unit),
    isLoading: Boolean,
    nextPageUrl: String?
) {
    val lazyListState = rememberLazyListState()

    val insetsPaddingValues = WindowInsets.systemBars.asPaddingValues()

    // List indices are shifted by one because of the leading header item
    val reorderableLazyListState = rememberReorderableLazyListState(
        lazyListState,
        insetsPaddingValues
    ) { from, to ->
        itemsOrder.add(to.index - 1, itemsOrder.removeAt(from.index - 1))
        // Reports the new order as a string. For example, dragging from list index 3 to index 1
        // moves itemsOrder[2] to position 0, so [1, 2, 3] becomes [3, 1, 2].
        onValueChange(itemsOrder.toString())
    }
    if (nextPageUrl != null) {
        // canScrollForward is false once the list reaches its end, so the effect reruns each time
        // the bottom is reached or left, or a page is added.
        val reachedBottom = lazyListState.canScrollForward
        LaunchedEffect(reachedBottom, items.size) {
            // Runs only once the list cannot scroll further and already holds rows, so an empty
            // list never requests a page by itself.
            if (!reachedBottom && items.isNotEmpty()) {
                // New ids are appended after the current order. Components whose id is null or not
                // an integer are dropped and never get a row.
                loadNextPage { list ->
                    itemsOrder.addAll(list.mapNotNull { it.id?.toIntOrNull() })
                    onValueChange(itemsOrder.toString())
                }
            }
        }
    }
    LaunchedEffect(isLoading) {
        if(isLoading) {
            // When loading starts, this asks for the last visible row to become the first, which
            // leaves room below for the spinner. With no visible rows, nothing is scrolled.
            val lastItemIndex: Int = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@LaunchedEffect
            lazyListState.requestScrollToItem(lastItemIndex)
        }
        else {
            // After loading, the list is nudged only when it sits mid-way and the user is not
            // scrolling.
            if (lazyListState.canScrollBackward && lazyListState.canScrollForward && !lazyListState.isScrollInProgress) {
                val firstItem = lazyListState.layoutInfo.visibleItemsInfo.first()
                // The offset is one and a half times the first visible row's size. With a 100 px
                // row, the list scrolls to that row plus 150 px.
                val offset = (firstItem.size * 1.5f).roundToInt()

                lazyListState.animateScrollToItem(firstItem.index, scrollOffset = offset)
            }
        }
    }

    Column(
        modifier = Modifier
            .heightIn(max = containerHeight)
            .fillMaxWidth()
    ) {
        LazyColumn(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth(),
            state = lazyListState,
            contentPadding = PaddingValues(
                horizontal = model.horizontalPadding.dp,
                vertical = paddingXXSmall
            ),
            verticalArrangement = Arrangement.spacedBy(model.itemSpacing.dp)
        ) {
            // An empty full-width header that occupies index 0 of the lazy list, ahead of the
            // ordered rows.
            item {
                Spacer(modifier = Modifier.fillMaxWidth())
            }
            // Rows are keyed by id, so itemsOrder must not hold duplicates, because LazyColumn
            // rejects repeated keys. The same key ties each row to its ReorderableItem.
            itemsIndexed(
                itemsOrder,
                key = { index, item -> item },
            )
            { index, id ->
                val component = items.firstOrNull{item -> item.id?.toIntOrNull() == id}
                // An id with no matching component renders nothing but still keeps its slot in the
                // order.
                if(component != null){
                    // Dragging is allowed only while isEnabled. Every row is drawn at 70% opacity
                    // whether or not it is being dragged.
                    ReorderableItem(
                        state = reorderableLazyListState,
                        key = id,
                        enabled = isEnabled,
                        modifier = Modifier
                            .animateItem()
                            .alpha(0.7f)
                    ) { isDragging ->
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
            // The spinner row sits after all ordered rows, so it never shifts their reorder
            // indices.
            if (isLoading) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}
