/*
 * Describes a message's option set: emoji choices, a copy flag, and delete and reply actions held
 * as raw JSON objects.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

import org.json.JSONObject

data class MoreOptions(
    val emojis: List<Emoji>?,
    val showCopyAction: Boolean,
    val deleteAction: JSONObject?,
    val replyAction: JSONObject?
) {
    data class Emoji(
        val addCustomEmojiButton: Boolean,
        val value: String?,
        val isSelected: Boolean,
        val onClick: JSONObject?
    )
}
