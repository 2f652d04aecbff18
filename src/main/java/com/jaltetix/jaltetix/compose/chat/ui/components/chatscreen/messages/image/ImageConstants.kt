package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image

/**
 * Constants used across image components.
 */
internal object ImageConstants {
    
    /**
     * Maximum image height, as a fraction
     */
    const val MAX_IMAGE_HEIGHT_PERCENTAGE = 0.3f  // 30%

    /**
     * Minimum image height, as a fraction
     */
    const val MIN_IMAGE_HEIGHT_PERCENTAGE = 0.25f  // 25%
}
