/*
 * Reactions kept as a list; each has an emoji and a count, and only its url may be null.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model

data class ReactionsList(
    val reactions: List<Reaction>) {

    data class Reaction(
        val emoji: String,
        val count: Int,
        val url: String?
    )
}
