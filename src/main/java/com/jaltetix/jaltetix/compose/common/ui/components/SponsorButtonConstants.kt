package com.jaltetix.jaltetix.compose.common.ui.components

/**
 * With more buttons than this, each still gets a quarter of the screen width.
 */
internal object SponsorButtonConstants {
    /**
     * The number of buttons that can be displayed per row in the SponsorButtonComponent.
     */
    val MAX_BUTTONS_PER_ROW = 4
}
