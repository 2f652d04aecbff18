/*
 * Holds two compile-time integer limits, 4 and 2, in one object.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.poll

object PollConstants {
    const val MAX_PREVIEW_COUNT = 4
    const val MAX_VOTES_PREVIEW_COUNT = 2
}
