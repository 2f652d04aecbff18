/*
 * Screen states for the gallery scroller: Loading until a GalleryModel with items is published,
 * then Loaded carrying it.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.imagescroller

import com.jaltetix.jaltetix.compose.gallery.domain.model.GalleryModel

internal sealed class GalleryScrollerUiState {

    data object Loading : GalleryScrollerUiState()

    class Loaded(
        val content: GalleryModel
    ) : GalleryScrollerUiState()

}
