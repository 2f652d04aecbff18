/*
 * Lists the horizontal swipe directions recorded by GalleryAdapter, where NONE means no move yet.
 */
package com.jaltetix.jaltetix

enum class SwipeDirection {
    LEFT, RIGHT, NONE
}
