/*
 * Groups height fractions, multipliers, alpha limits and a rotation in a private object, so only
 * code in this file can read them.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.collapsibletoolbar

private object ToolBarConstants {
    const val MAX_HEIGHT_PERCENTAGE = 0.3f
    const val MIN_HEIGHT_PERCENTAGE = 0.075f
    const val AVATAR_HEIGHT_MULTIPLIER = 1.75f
    const val EXPANDED_BACKGROUND_PERCENTAGE = 0.75f
    const val BUTTON_BACKGROUND_MAX_ALPHA = 0.6f
    const val FADE_OUT_STARTING_POINT = 0.4f
    const val HONEYCOMB_PATTERN_ROTATION = -20f
    const val HONEYCOMB_PATTERN_ALPHA = 0.1f
}
