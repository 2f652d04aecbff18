/*
 * Collects the view model's screen state and, once it is Loaded, passes the gallery content with
 * the save and back callbacks to GalleryPager. GalleryPager holds a pager state sized by the item
 * count and mirrors the screen's lifecycle events into Compose state. Each page becomes a zoomable
 * image or a video player. The header and the dots read the pager's current page, so they follow
 * every swipe.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.imagescroller

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.jaltetix.jaltetix.compose.gallery.domain.model.GalleryModel
import com.jaltetix.jaltetix.compose.gallery.ui.components.GalleryHeader
import com.jaltetix.jaltetix.compose.gallery.ui.components.GalleryIndicator
import com.jaltetix.jaltetix.compose.gallery.ui.components.VideoPlayer
import com.jaltetix.jaltetix.compose.gallery.ui.components.VideoPlayerViewModel
import com.jaltetix.jaltetix.compose.gallery.ui.components.ZoomableImage

/**
 * The gallery: one page per item, opened at the model's initial page, with the header (back, page
 * count, save) on top and the page dots below. Nothing is drawn while the state is Loading.
 */
@Composable
internal fun GalleryScrollerScreen(viewModel: GalleryScrollerViewModel) {
    val state = viewModel.screenState.collectAsState()
    when (val screenState = state.value) {
        GalleryScrollerUiState.Loading -> {}
        is GalleryScrollerUiState.Loaded -> GalleryPager(
            screenState.content,
            saveItem = viewModel::saveItem,
            goBack = viewModel::goBack
        )
    }
}

@Composable
private fun GalleryPager(
    content: GalleryModel,
    saveItem: (Int) -> Unit,
    goBack: () -> Unit
) {
    val items = content.items
    // The count lambda reads items.size, so with 3 items and initialPage 2 the pager opens on the
    // last page and the header gets index 2 of count 3.
    val pagerState = rememberPagerState(initialPage = content.initialPage) { items.size }

    // The latest lifecycle event of the screen, so a playing video pauses with the activity.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Holds ON_CREATE until the observer reports. Adding an observer replays the events up to the
    // current state, so a resumed screen soon reaches ON_RESUME.
    var lifecycleEvent by remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> lifecycleEvent = event }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Keyed on lifecycleOwner, so a new owner first removes the old observer, and a stale
        // owner can no longer write into this state.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val item = items[page]
            // A missing URL becomes an empty string, and that string is passed to the image or
            // player and becomes part of the player key.
            val url = item.url ?: ""
            when (item.type) {
                GalleryModel.GalleryItemModel.GalleryItemType.Image -> ZoomableImage(url)
                GalleryModel.GalleryItemModel.GalleryItemType.Video -> {
                    // One player per video page.
                    val videoViewModel = hiltViewModel<VideoPlayerViewModel>(key = "$page:$url")
                    // Runs initializePlayer when the page enters composition and again only if its
                    // URL changes, not on every recomposition.
                    LaunchedEffect(url) {
                        videoViewModel.initializePlayer(url)
                    }
                    // currentPage is a single value, so at most one page at a time gets
                    // isCurrentPage true.
                    VideoPlayer(
                        viewModel = videoViewModel,
                        isCurrentPage = pagerState.currentPage == page,
                        lifecycle = lifecycleEvent
                    )
                }
            }
        }
        // Drawn after the pager inside the same Box, so the header and the dots sit on top of the
        // pages.
        Box(modifier = Modifier.align(Alignment.TopCenter)) {
            GalleryHeader(
                index = pagerState.currentPage,
                count = items.size,
                saveItem = saveItem,
                goBack = goBack
            )
        }
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            GalleryIndicator(
                current = pagerState.currentPage,
                pages = items.size
            )
        }
    }
}
