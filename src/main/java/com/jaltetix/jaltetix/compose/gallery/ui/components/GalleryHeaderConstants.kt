/*
 * Holds a page-count threshold, set to 1, for the gallery header tracker.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components

internal object GalleryHeaderConstants {

    const val TRACKER_MIN_PAGES = 1

}
