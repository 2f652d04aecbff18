/*
 * Holds one gallery entry: the media URL and the adapter view type, where 0 means image.
 */
package com.jaltetix.jaltetix

class GalleryItem(
    val url: String,
    val viewType: Int
)
