/*
 * Holds the page count at or below which GalleryIndicator draws nothing.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components

internal object GalleryIndicatorConstants {

    const val MIN_PAGES = 1

}
