/*
 * Reaction summary whose count is stored apart from the emoji list.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

data class Reactions(
    val emojis: List<String>,
    val count: Int,
    val url: String?
)
