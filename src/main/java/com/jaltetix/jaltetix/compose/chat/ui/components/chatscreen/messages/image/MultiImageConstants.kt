package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image

/**
 * Constants used across multi-image components.
 */
internal object MultiImageConstants {
    
    /**
     * Spacing between grid items
     */
    const val GRID_SPACING = 4

    /**
     * Number of columns in the grid
     */
    const val GRID_COLUMNS = 2

    /**
     * Preview count for images
     */
    const val MAX_PREVIEW_COUNT = 4

}
