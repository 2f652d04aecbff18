/*
 * Shows a paged four-column grid of remote images that loads more as the user scrolls.
 * ImageListComponent seeds ImageListViewModel once with the model's first images and next-page
 * URL. It then draws from the view model's item, loading and load-more flows. When the last image
 * comes into view and more pages are allowed, it asks the view model for the next page.
 * ImageListItem draws each cell with Coil, shows a spinner while the image loads, and passes the
 * cell's JSON action to onClick when tapped.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageListModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import org.json.JSONObject
import kotlin.math.floor

@Composable
fun ImageListComponent(viewModel: ImageListViewModel, model: ImageListModel, height: Dp, onClick: (JSONObject) -> Unit) {
    // Keyed on Unit, so the view model is seeded only when the component enters composition, not
    // on each recomposition; if images is null, nothing is seeded.
    LaunchedEffect(Unit) {
        model.images?.let { viewModel.setItems(it, model.nextPageUrl) }
    }
    val items by viewModel.itemsFlow.collectAsState()
    val isLoading by viewModel.isLoadingFlow.collectAsState()
    val shouldLoadMore by viewModel.shouldLoadMoreFlow.collectAsState()

    val gridState = rememberLazyGridState()
    val gap = model.gap

    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // margin.x is counted on both sides; e.g. a 360dp screen, x = 16 and gap = 4 give floor((360 -
    // 32 - 12) / 4) = 79dp per cell.
    val paddingStart = (model.margin?.x ?: 0).toDouble()
    // Four columns: screen width minus horizontal margins and the three gaps between columns
    val itemWidth = floor((screenWidthDp - paddingStart * 2 - gap * 3) / 4).toFloat().dp

    val isLastItemVisible by remember {
        derivedStateOf {
            val lastVisibleItemIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // The grid ends with the spacer, so the last image is reached once the last visible
            // item is at or past it.
            lastVisibleItemIndex >= items.lastIndex
        }
    }

    // The effect exists only while shouldLoadMore is true, and it restarts only when
    // isLastItemVisible flips. The isNotEmpty check matters because an empty list has lastIndex
    // -1, which any index (even the -1 fallback) satisfies.
    if (shouldLoadMore) LaunchedEffect(isLastItemVisible) {
        if (isLastItemVisible && items.isNotEmpty()) viewModel.loadNextPage()
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .applyPaddingModel(model.margin)
            .fillMaxWidth()
            .heightIn(max = height),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(gap.dp),
        horizontalArrangement = Arrangement.spacedBy(gap.dp)
    ) {
        items(items) { image ->
            ImageListItem(itemWidth, image, onClick)
        }
        // The loading row sits between the images and the spacer, so it does not shift the image
        // indices used by isLastItemVisible.
        if (isLoading) {
            // Spanning all four columns gives the spinner a full row of its own.
            item(span = { GridItemSpan(4) }) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .wrapContentSize(Alignment.Center)
                        .padding(paddingSmall)
                )
            }
        }
        item(span = { GridItemSpan(4) }) {
            Spacer(Modifier.height(paddingLarge))
        }
    }
}

@Composable
private fun ImageListItem(imageSize: Dp, model: ImageListModel.ImageListItemModel, onClick: (JSONObject) -> Unit) {
    val context = LocalContext.current
    // The request is rebuilt on each recomposition from the item's URL, with a crossfade once the
    // image arrives.
    val imageRequest = ImageRequest.Builder(context)
        .data(model.url)
        .crossfade(true)
        .build()
    SubcomposeAsyncImage(
        model = imageRequest,
        contentDescription = null,
        modifier = Modifier
            .size(imageSize)
            .shadow(defaultShadowElevation, RoundedCornerShape(paddingSmall))
            .background(defaultComponentBackgroundColor)
            .clickable(enabled = model.onClick != null) {
                // The click is enabled only when onClick is set; the handler gets only its
                // jsonObject, and is not called if that is null.
                model.onClick?.jsonObject?.let { onClick(it) }
            }
    ) {
        // Only the Loading state shows a spinner; every other state, errors included, is drawn by
        // SubcomposeAsyncImageContent.
        if (painter.state is AsyncImagePainter.State.Loading) {
            CircularProgressIndicator(Modifier.wrapContentSize(Alignment.Center))
        } else {
            SubcomposeAsyncImageContent()
        }
    }
}
