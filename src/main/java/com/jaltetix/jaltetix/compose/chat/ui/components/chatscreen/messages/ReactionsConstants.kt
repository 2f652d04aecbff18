/*
 * Holds the cap on how many reaction emojis a chip displays.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages

internal object ReactionsConstants {
    const val MAX_VISIBLE_REACTIONS = 3
}
