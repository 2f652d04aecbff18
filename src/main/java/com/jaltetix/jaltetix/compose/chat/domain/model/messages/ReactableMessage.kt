/*
 * Marks message types that carry a User sender along with reactions, thread, options and highlight
 * state.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model.messages

import com.jaltetix.jaltetix.compose.chat.domain.model.User

sealed interface ReactableMessage: Message {
    val sender: User?
    val moreOptions: MoreOptions?
    val thread: ThreadData?
    val reactions: Reactions?
    val isHighlighted: Boolean
}
